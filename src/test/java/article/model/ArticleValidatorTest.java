/*
 * Builds ArticleValidator straight from JSON with Gson and checks isEmpty. A title with text, a
 * text block with text, an image block with an imageId, or a video block with a url makes the
 * article non-empty. Untyped, null or unknown blocks, and blocks lacking their type's field, leave
 * it empty.
 */
package article.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 50: an article read from its JSON counts as loaded only when its title or a block has content for its type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ArticleValidatorTest {

    /**
     * Uses a default Gson on each call, so JSON members map onto the validator's fields by name.
     */
    private static boolean isEmpty(String json) {
        return new Gson().fromJson(json, ArticleValidator.class).isEmpty();
    }

    @Test
    public void aTitleOrABlockWithContentMakesItNonEmpty() {
        // Each case carries exactly one kind of content, so each one alone is shown to make the
        // article non-empty.
        assertFalse(isEmpty("{\"content\":{\"title\":{\"text\":\"Budget passes\"}}}"));
        assertFalse(isEmpty("{\"content\":{\"paragraphs\":[{\"type\":\"text\",\"text\":\"First line\"}]}}"));
        assertFalse(isEmpty("{\"content\":{\"paragraphs\":[{\"type\":\"image\",\"imageId\":\"img7\"}]}}"));
        assertFalse(isEmpty("{\"content\":{\"paragraphs\":[{\"type\":\"video\",\"url\":\"http://127.0.0.1/v\"}]}}"));
    }

    @Test
    public void aBlockWithoutTypeIsSkipped() {
        // A first block with no type must not stop the typed text block after it from counting.
        assertFalse(isEmpty("{\"content\":{\"paragraphs\":[{\"text\":\"No type\"},"
                + "{\"type\":\"text\",\"text\":\"First line\"}]}}"));
    }

    @Test
    public void blocksWithoutTheirTypesContentStayEmpty() {
        // An object with no content member is empty.
        assertTrue(isEmpty("{}"));
        // An empty title, a null entry, an image with only text, a video with only an imageId, and
        // an unknown type: none of these counts as content.
        assertTrue(isEmpty("{\"content\":{\"title\":{\"text\":\"\"},\"paragraphs\":[null,"
                + "{\"type\":\"image\",\"text\":\"caption only\"},{\"type\":\"video\",\"imageId\":\"img7\"},"
                + "{\"type\":\"quote\",\"text\":\"unknown type\"}]}}"));
    }
}
