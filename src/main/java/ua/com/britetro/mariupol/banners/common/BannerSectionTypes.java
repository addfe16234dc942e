/*
 * Sections used to look up native banners, with tablet variants for news and events.
 */
package ua.com.britetro.mariupol.banners.common;

public enum BannerSectionTypes {
  NEWS, NEWS_TABLET, NEWS_INNER, EVENT, EVENT_TABLET, MAIN
}
