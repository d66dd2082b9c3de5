package pageset.models;

import app.pageset.PageSet;

import app.api.o1_2;

/**
 * Holds one page set in a final field.
 */
public final class PageSetHolder {

    public final PageSet pageSet;

    public PageSetHolder(PageSet pageSet) {
        o1_2.e(pageSet, "pageSet");
        this.pageSet = pageSet;
    }
}
