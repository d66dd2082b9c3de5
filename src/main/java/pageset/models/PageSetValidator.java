/*
 * The constructor only checks that the given PageSet is non-null and stores nothing.
 */
package pageset.models;

import app.pageset.PageSet;

import kotlin.jvm.internal.Intrinsics;

public final class PageSetValidator {

    public PageSetValidator(PageSet pageSet) {
        Intrinsics.checkNotNullParameter(pageSet, "pageSet");
    }
}
