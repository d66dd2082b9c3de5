/*
 * Reacts to each scroll of the article's scroll view. The cover moves by half the scroll offset,
 * and the coordinator gets the raw offset on every call.
 */
package parallax;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.view.ParallaxScrollView;

import scroll.ScrollCoordinator;

/** Scrolls the article's cover at half the text's speed and tells the toolbar coordinator the position. */
public class ParallaxListener implements ParallaxScrollView.Listener {
    public final ArticleDetailsView view;
    public final ParallaxScrollView scrollView;
    public final ScrollCoordinator coordinator;

    public ParallaxListener(ArticleDetailsView view, ParallaxScrollView scrollView, ScrollCoordinator coordinator) {
        this.view = view;
        this.scrollView = scrollView;
        this.coordinator = coordinator;
    }

    @Override
    public void onScrollChanged(ParallaxScrollView scrollView, int scrollY, int oldScrollY) {
        // Example: at scrollY 400 the cover is shifted 200 px down, so it moves up at half the
        // text's speed. Other layouts skip this step but still notify the coordinator.
        if (view.coverImage != null && view.usesParallaxLayout()) {
            view.coverImage.setTranslationY(scrollY * 0.5f);
        }
        coordinator.onScrolled(scrollY);
    }
}
