package ua.com.britetro.mariupol.live.model;

/**
 * The like reply for a feed post: whether the post is now liked and its new like count.
 */
public class LikeResult {

    private boolean isLiked;
    private String likesCount;

    public LikeResult() {
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setIsLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    public String getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(String likesCount) {
        this.likesCount = likesCount;
    }
}
