package flow;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

import java.util.List;

import app.article.ReaderPage;

/**
 * Posted to the slider's handler when page images are at hand: the slider shows them in their
 * thumbnails.
 */
public final class ArticleFlowViewHolder implements Runnable {
    public final PageSliderView.SliderController controller;
    public final List<ReaderPage> pages;

    public ArticleFlowViewHolder(PageSliderView.SliderController controller, List<ReaderPage> pages) {
        this.controller = controller;
        this.pages = pages;
    }

    @Override
    public void run() {
        if (!controller.released) {
            controller.view.showPages(pages);
        }
    }
}
