package slider;

import java.util.List;

import app.article.ReaderPage;

/**
 * One thumbnail of the page slider: a page alone or a spread of two facing pages.
 */
public final class SliderItem {
    public final int index;
    public final List<ReaderPage> pages;

    public SliderItem(int index, List<ReaderPage> pages) {
        this.index = index;
        this.pages = pages;
    }

    public boolean contains(ReaderPage page) {
        for (ReaderPage each : pages) {
            if (each.pageIndex == page.pageIndex) {
                return true;
            }
        }
        return false;
    }

    /** The page labels, e.g. "2-3". */
    public String getLabel() {
        ReaderPage first = pages.get(0);
        String label = first.pageLabel != null ? first.pageLabel : String.valueOf(first.pageIndex);
        if (pages.size() > 1) {
            ReaderPage last = pages.get(pages.size() - 1);
            label += "-" + (last.pageLabel != null ? last.pageLabel : String.valueOf(last.pageIndex));
        }
        return label;
    }
}
