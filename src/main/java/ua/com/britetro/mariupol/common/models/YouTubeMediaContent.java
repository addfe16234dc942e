/*
 * A media item for a YouTube video, identified by its video id.
 */
package ua.com.britetro.mariupol.common.models;

import ua.com.britetro.mariupol.common.IMediaContent;

public class YouTubeMediaContent implements IMediaContent {

    private String youTubeId;

    public YouTubeMediaContent(String youTubeId) {
        this.youTubeId = youTubeId;
    }

    @Override
    public String getMediaImgUrl() {
        // Builds the preview address on YouTube's image host from the video id followed by /0.jpg.
        return "http://img.youtube.com/vi/" + getYouTubeId() + "/0.jpg";
    }

    public String getYouTubeId() {
        return youTubeId;
    }

}
