/*
 * Takes the built slider items, flattens them into the controller's lists, then rebinds the slider
 * and loads the visible pages.
 */
package reader;

import com.evsanor.pressreader.android.pageslider.PageSliderController;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.article.ReaderPage;
import io.reactivex.functions.Consumer;
import slider.PageItem;
import slider.SliderItem;

/**
 * The thumbnails of the issue are built: the controller takes them (items, their pages, the page
 * groups), the slider shows them and the page images start loading.
 */
public final class PagesLoadedConsumer implements Consumer<List<SliderItem>> {
    public final PageSliderController controller;

    public PagesLoadedConsumer(PageSliderController controller) {
        this.controller = controller;
    }

    @Override
    public void accept(List<SliderItem> items) {
        // A controller released while the thumbnails were being built keeps its state untouched.
        if (controller.released) {
            return;
        }
        List<PageItem> pageItems = new ArrayList<>();
        // groups maps each item's index to its pages, and a repeated index keeps the later item's
        // pages. pageItems lists every page in item order, each paired with its item: items with 2
        // and 1 pages give 3 PageItems.
        HashMap<Integer, List<ReaderPage>> groups = new HashMap<>();
        for (SliderItem item : items) {
            groups.put(item.index, item.pages);
            for (ReaderPage page : item.pages) {
                pageItems.add(new PageItem(page, item));
            }
        }
        controller.sliderItems = items;
        controller.pageItems = pageItems;
        controller.pageGroups = groups;
        controller.loading = false;
        // Only a SliderController has a view to rebind, but any controller still loads its visible
        // pages.
        if (controller instanceof PageSliderView.SliderController) {
            ((PageSliderView.SliderController) controller).view.bindItems();
        }
        controller.loadVisiblePages();
    }
}
