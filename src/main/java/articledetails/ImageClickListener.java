package articledetails;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.article.Article2;
import app.article.ImageArticle;

/**
 * A click on an article image: a media item (video, audio) opens in its player, any other image
 * opens the gallery at it. kind: 0 the cover, 1 an image inside the text.
 */
public class ImageClickListener implements View.OnClickListener {
    public final ArticleDetailsView view;
    public final Article2 image;
    public final int kind;

    public ImageClickListener(ArticleDetailsView view, Article2 image, int kind) {
        this.view = view;
        this.image = image;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (image instanceof ImageArticle && ((ImageArticle) image).imageInfo != null
                && ((ImageArticle) image).imageInfo.url != null) {
            view.openMedia(((ImageArticle) image).imageInfo);
        } else {
            view.showImageGallery(image);
        }
    }
}
