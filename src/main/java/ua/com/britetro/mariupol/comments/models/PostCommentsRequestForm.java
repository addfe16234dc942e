/*
 * Collects the parameters for posting a comment: page id and type, the text, optional credentials,
 * and the id of a comment being replied to. The two create factories fill page id and type, and
 * copy the token and user name from AuthManager only when it reports an authenticated user;
 * otherwise those stay null. No factory sets the text, so callers set it through setCommentText.
 * parentComment carries no @RequestParameter; only its id, copied by setParentComment into
 * parentCommnetId, is mapped to a parameter name.
 */
package ua.com.britetro.mariupol.comments.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

import ua.com.britetro.mariupol.data.AuthManager;
import ua.com.britetro.mariupol.framework.netutils.models.BaseRequestForm;
import ua.com.britetro.mariupol.framework.netutils.models.annotations.RequestParameter;

@ParcelablePlease
public class PostCommentsRequestForm extends BaseRequestForm {

    /**
     * Kept whole and parceled with the form; only the id derived from it is annotated as a
     * parameter.
     */
    protected CommentModel parentComment;
    @RequestParameter(name = "horse") protected String userToken;
    @RequestParameter(name = "page_id") protected String pageId;
    @RequestParameter(name = "page_type") protected String pageType;
    @RequestParameter(name = "subs") protected String userName;
    @RequestParameter(name = "replyTo") protected String parentCommnetId;
    @RequestParameter(name = "txt") protected String commentText;

    /**
     * Builds a top-level comment form with no parent, so parentCommnetId stays null.
     */
    public static PostCommentsRequestForm create(String pageId, String pageType, AuthManager authManager) {
        PostCommentsRequestForm result = new PostCommentsRequestForm();
        result.setPageId(pageId);
        result.setPageType(pageType);
        // Anonymous users get a form with a null token and user name; authManager itself must be
        // non-null, or this line throws.
        if (authManager.isUserAuth()) {
            result.setUserToken(authManager.getUserToken());
            result.setUserName(authManager.getUserName());
        }
        return result;
    }

    public static PostCommentsRequestForm create(String pageId,
                                                 String pageType,
                                                 AuthManager authManager,
                                                 CommentModel parentComment) {
        PostCommentsRequestForm result = new PostCommentsRequestForm();
        result.setPageId(pageId);
        result.setPageType(pageType);
        // Goes through setParentComment so the reply id is filled in; passing null gives the same
        // form as the three-argument factory.
        result.setParentComment(parentComment);
        if (authManager.isUserAuth()) {
            result.setUserToken(authManager.getUserToken());
            result.setUserName(authManager.getUserName());
        }
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PostCommentsRequestFormParcelablePlease.writeToParcel(this, dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public CommentModel getParentComment() {
        return parentComment;
    }

    /**
     * Stores the parent and copies its id into the reply parameter. With null, only the parent
     * field is cleared, and any id copied earlier is kept.
     */
    public void setParentComment(CommentModel parentComment) {
        this.parentComment = parentComment;
        if (parentComment != null) {
            this.parentCommnetId = parentComment.getId();
        }
    }

    /**
     * Unparceling creates an empty form and lets the helper fill the fields directly, without
     * running the factories.
     */
    public static final Parcelable.Creator<PostCommentsRequestForm> CREATOR = new Parcelable.Creator<PostCommentsRequestForm>() {
        @Override
        public PostCommentsRequestForm createFromParcel(Parcel source) {
            PostCommentsRequestForm target = new PostCommentsRequestForm();
            PostCommentsRequestFormParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public PostCommentsRequestForm[] newArray(int size) {
            return new PostCommentsRequestForm[size];
        }
    };
}
