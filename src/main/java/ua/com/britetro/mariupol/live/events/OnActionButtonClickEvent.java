/*
 * Marker event with no fields of its own, identified only by its type.
 */
package ua.com.britetro.mariupol.live.events;

import ua.com.britetro.mariupol.framework.base.BaseEvent;

public class OnActionButtonClickEvent extends BaseEvent
{
}
