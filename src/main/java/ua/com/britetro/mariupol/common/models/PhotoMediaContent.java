/*
 * A media item for a plain photo, whose preview image is the URL it was created with.
 */
package ua.com.britetro.mariupol.common.models;

import ua.com.britetro.mariupol.common.IMediaContent;

public class PhotoMediaContent implements IMediaContent {

    private String imgUrl;

    public PhotoMediaContent(String url) {
        this.imgUrl = url;
    }

    @Override
    public String getMediaImgUrl() {
        return imgUrl;
    }
}
