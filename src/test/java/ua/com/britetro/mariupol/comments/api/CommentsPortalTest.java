/*
 * Tests the comment request classes directly against the local portal, without any screen.
 * PostCommentRequest stores a comment, which GetCommentsRequest then reads back ahead of the older
 * stored one. A page with no comments yields an EMPTY_DATA_ERROR response rather than an empty
 * result. readComments asks for page 1 of a news item's comments.
 */
package ua.com.britetro.mariupol.comments.api;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import portal.Portal;
import ua.com.britetro.mariupol.comments.models.CommentModel;
import ua.com.britetro.mariupol.comments.models.GetCommentsRequestForm;
import ua.com.britetro.mariupol.comments.models.PostCommentsRequestForm;
import ua.com.britetro.mariupol.data.AuthManager;
import ua.com.britetro.mariupol.framework.netutils.BaseApiResponse;
import ua.com.britetro.mariupol.testing.AppProcess;
import ua.com.britetro.mariupol.testing.PortalData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommentsPortalTest {

    @Rule
    public AppProcess process = new AppProcess();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static GetCommentsResponse readComments(String pageId) {
        GetCommentsRequestForm form = new GetCommentsRequestForm();
        form.setPageType("news");
        form.setItemId(pageId);
        form.setPage(1);
        // executeRequest returns the response itself, which is cast to the GET request's type.
        return (GetCommentsResponse) new GetCommentsRequest(form).executeRequest();
    }

    @Test
    public void postedCommentIsReadBackWithTheStoredOnes() throws Exception {
        Portal portal = PortalData.start(folder.getRoot(), "comments", "[{\"id\":\"7\",\"page_type\":\"news\","
                + "\"page_id\":\"501\",\"user_name\":\"Анна\",\"txt\":\"Первый\",\"date_show\":\"01.05.2024 10:00\","
                + "\"created_at\":1714557600}]");

        // The form is built for page 501 from the app's AuthManager; with no sign-in, a guest name
        // is set by hand.
        PostCommentsRequestForm post = PostCommentsRequestForm.create("501", "news",
                AuthManager.getInstance(RuntimeEnvironment.getApplication()));
        post.setUserName("Гость");
        post.setCommentText("Второй комментарий");
        PostCommentResponse posted = (PostCommentResponse) new PostCommentRequest(post).executeRequest();
        assertTrue(posted.isSuccess());
        // The new comment is the portal's first record.
        assertEquals("Второй комментарий", portal.records("comments").get(0).get("txt").getAsString());

        GetCommentsResponse read = readComments("501");
        assertFalse(read.isResponseWithError());
        List<CommentModel> comments = read.getResult();
        // Two comments, the posted one first and the stored one second, as the following
        // assertions check.
        assertEquals(2, comments.size());
        assertEquals("Второй комментарий", comments.get(0).getText());
        assertEquals("Анна", comments.get(1).getUserName());
    }

    @Test
    public void pageWithoutCommentsIsEmptyData() throws Exception {
        PortalData.start(folder.getRoot(), "comments", "[]");
        GetCommentsResponse read = readComments("502");
        // No comments makes an error response rather than a success with an empty list.
        assertTrue(read.isResponseWithError());
        assertEquals(BaseApiResponse.ErrorCodes.EMPTY_DATA_ERROR, read.getErrorCode());
    }
}
