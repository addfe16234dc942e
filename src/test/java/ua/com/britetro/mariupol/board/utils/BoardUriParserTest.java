package ua.com.britetro.mariupol.board.utils;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BoardUriParserTest {

    @Test
    public void advertLinkOfThePortalOpensTheAdvert() {
        Uri uri = Uri.parse("https://www.0312.ua/doska/12345");
        assertTrue(BoardUriParser.isValidUri(uri));
        assertEquals("12345", BoardUriParser.parse(uri));
    }

    @Test
    public void otherLinksAreNotAdverts() {
        assertFalse(BoardUriParser.isValidUri(Uri.parse("https://www.example.com/doska/12345")));
        assertFalse(BoardUriParser.isValidUri(Uri.parse("https://www.0312.ua/news/12345")));
        assertFalse(BoardUriParser.isValidUri(Uri.parse("https://www.0312.ua/doska/list")));
    }
}
