/*
 * Marker event with no fields, so its class alone carries the signal.
 */
package ua.com.britetro.mariupol.news.event;

import ua.com.britetro.mariupol.framework.base.BaseEvent;

@SuppressWarnings("UnusedDeclaration")
public class OnExpandAppBarEvent extends BaseEvent {
}
