/*
 * Checks extractFileName against queries, fragments, a slash inside a query, a bare host, non-URL
 * text and null.
 */
package app.interview.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The media download names each saved file after its URL's last path segment. */
public class UrlFileNameHelperTest {
    @Test
    public void fileNameIsTheLastSegmentCutAtQueryOrFragment() {
        assertEquals("b.mp4", UrlFileNameHelper.extractFileName("https://cdn.example.com/a/b.mp4?x=1#t"));
        // The slash inside the query is not a path separator, so the name stays b.mp4.
        assertEquals("b.mp4", UrlFileNameHelper.extractFileName("https://cdn.example.com/a/b.mp4?sig=ab/cd"));
        assertEquals("c.png", UrlFileNameHelper.extractFileName("https://cdn.example.com/c.png#top?no"));
        // A bare host, non-URL text and null each give an empty string.
        assertEquals("", UrlFileNameHelper.extractFileName("https://cdn.example.com"));
        assertEquals("", UrlFileNameHelper.extractFileName("not a url"));
        assertEquals("", UrlFileNameHelper.extractFileName(null));
    }
}
