package pageset.models;

import app.pageset.PageSet;

import java.util.Set;

import app.api.o1_2;

public final class PageCollectionRequest {

    public final PageSet pageSet;

    public final Set<String> collectionIds;

    public PageCollectionRequest(PageSet pageSet, Set<String> collectionIds) {
        o1_2.e(pageSet, "pageSet");
        o1_2.e(collectionIds, "collectionIds");
        this.pageSet = pageSet;
        // Keeps the caller's set itself, so later changes to it show through this request.
        this.collectionIds = collectionIds;
    }
}
