/*
 * Null-checked wrapper that carries a single PageSet reference and no other state.
 */
package pageset.models;

import app.pageset.PageSet;

import kotlin.jvm.internal.Intrinsics;

public final class PageSetHolder {

    public final PageSet pageSet;

    public PageSetHolder(PageSet pageSet) {
        Intrinsics.checkNotNullParameter(pageSet, "pageSet");
        this.pageSet = pageSet;
    }
}
