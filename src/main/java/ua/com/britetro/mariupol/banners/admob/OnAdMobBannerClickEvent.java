/*
 * Event posted on the app bus when an AdMob ad click leaves the app; it carries no data.
 */
package ua.com.britetro.mariupol.banners.admob;

import ua.com.britetro.mariupol.framework.base.BaseEvent;

public class OnAdMobBannerClickEvent extends BaseEvent {
}
