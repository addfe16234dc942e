/*
 * Marks event models as searchable by extending ISearchable, without adding members.
 */
package ua.com.britetro.mariupol.events.model;

import ua.com.britetro.mariupol.main.search.models.ISearchable;

public interface IEventModel extends ISearchable {

}
