package pageset.models;

import app.pageset.PageSet;

import app.api.o1_2;

public final class PageSetValidator {

    /**
     * The page set is taken but never stored.
     */
    public PageSetValidator(PageSet pageSet) {
        o1_2.e(pageSet, "pageSet");
    }
}
