package tasks;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

/** Sizes the article's cover again once the view has been measured. */
public class CoverImageUpdater implements Runnable {
    public final ArticleDetailsView view;

    public CoverImageUpdater(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.updateCoverImage(view.getImageMaxWidth());
    }
}
