/*
 * Contract for any row shown in search results: title, icon URL and summary.
 */
package ua.com.britetro.mariupol.main.search.models;

public interface ISearchable {

	String getSearchTitle();
	
	String getSearchIconUrl();
	
	String getSearchSummary();
}
