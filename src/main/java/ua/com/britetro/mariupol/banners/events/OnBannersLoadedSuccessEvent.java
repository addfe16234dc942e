/*
 * Event type with no fields, posted once banners are loaded and saved.
 */
package ua.com.britetro.mariupol.banners.events;

import ua.com.britetro.mariupol.framework.base.BaseEvent;

public class OnBannersLoadedSuccessEvent extends BaseEvent {
}
