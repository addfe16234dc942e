/*
 * Robolectric tests for BoardUriParser: a portal link whose /doska/ path ends in a number is
 * accepted and parsed to that number as a string. A link on another host, under another section,
 * or ending in a word is refused.
 */
package ua.com.britetro.mariupol.board.utils;

import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ua.com.britetro.mariupol.testing.AppProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BoardUriParserTest {

    @Rule
    public AppProcess process = new AppProcess();

    @Test
    public void advertLinkOfThePortalOpensTheAdvert() {
        // The ad id is the last path segment, returned as the string "12345".
        Uri uri = Uri.parse("https://www.0312.ua/doska/12345");
        assertTrue(BoardUriParser.isValidUri(uri));
        assertEquals("12345", BoardUriParser.parse(uri));
    }

    @Test
    public void otherLinksAreNotAdverts() {
        // Each link breaks one condition: the host, the section path, or a numeric last segment.
        assertFalse(BoardUriParser.isValidUri(Uri.parse("https://www.example.com/doska/12345")));
        assertFalse(BoardUriParser.isValidUri(Uri.parse("https://www.0312.ua/news/12345")));
        assertFalse(BoardUriParser.isValidUri(Uri.parse("https://www.0312.ua/doska/list")));
    }
}
