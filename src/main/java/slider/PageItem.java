package slider;

import app.article.ReaderPage;

/**
 * One page of the page slider and the thumbnail (slider item) it is shown in.
 */
public final class PageItem {
    public final ReaderPage page;
    public final SliderItem item;

    public PageItem(ReaderPage page, SliderItem item) {
        this.page = page;
        this.item = item;
    }
}
