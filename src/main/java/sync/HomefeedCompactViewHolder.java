package sync;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.pageslider.PageSliderController;

import java.util.ArrayList;
import java.util.List;

import app.article.ArticleIssue;
import app.article.ReaderPage;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import slider.SliderItem;

/**
 * Builds the thumbnails of the page slider from the pages of the controller's issue, off the main
 * thread: the first page alone (the cover), then facing pages two by two, a last odd page alone.
 * An issue without pages gives no thumbnails.
 */
public final class HomefeedCompactViewHolder implements SingleOnSubscribe<List<SliderItem>> {
    public final PageSliderController controller;

    public HomefeedCompactViewHolder(PageSliderController controller) {
        this.controller = controller;
    }

    @Override
    public void subscribe(SingleEmitter<List<SliderItem>> emitter) {
        List<SliderItem> items = new ArrayList<>();
        LibraryItem library = controller.library;
        ArticleIssue issue = library != null ? library.articleIssue : null;
        if (issue != null) {
            List<ReaderPage> pages = issue.getPages();
            int i = 0;
            while (i < pages.size()) {
                List<ReaderPage> group = new ArrayList<>();
                group.add(pages.get(i));
                if (i > 0 && i + 1 < pages.size()) {
                    group.add(pages.get(i + 1));
                }
                items.add(new SliderItem(items.size(), group));
                i += group.size();
            }
        }
        if (!emitter.isDisposed()) {
            emitter.onSuccess(items);
        }
    }
}
