package images;

import android.graphics.Bitmap;

import app.article.Article2;
import app.text.links.FeedFactory;

/** Article images shown in the article's text. */
public final class ArticleImageUtils {

    private ArticleImageUtils() {
    }

    /** Readies a decoded image for drawing (its pixels are uploaded ahead of the first draw). */
    public static void prepareBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.prepareToDraw();
        }
    }

    /** The Glide model of an inline image at the text's width (asked scaled when scaled is set). */
    public static Object createRequest(Article2 image, int maxWidth, boolean scaled) {
        return FeedFactory.create(image, maxWidth, scaled);
    }
}
