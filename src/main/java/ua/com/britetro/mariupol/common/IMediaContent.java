/*
 * Exposes one image URL per media item.
 */
package ua.com.britetro.mariupol.common;

public interface IMediaContent {

    String getMediaImgUrl();

}
