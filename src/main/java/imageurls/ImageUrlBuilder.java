package imageurls;

import java.io.File;

import app.article.Article2;
import app.odyssey.Odyssey;
import app.text.links.FeedFactory;

/**
 * Glide models of an article image: with the open PDF (odyssey) and a known width, the
 * image's region cut from its page; otherwise the image's own URL (asked at the width when given).
 */
public final class ImageUrlBuilder {

    private ImageUrlBuilder() {
    }

    public static Object build(Odyssey odyssey, Article2 image) {
        return buildScaled(odyssey, image, 0);
    }

    public static Object buildScaled(Odyssey odyssey, Article2 image, int width) {
        if (odyssey != null && width > 0) {
            File region = FeedFactory.renderPageFallback(odyssey, image, width);
            if (region != null) {
                return region;
            }
        }
        return FeedFactory.create(image, width, width > 0);
    }
}
