/*
 * Immutable wrapper around a LibraryItem. The constructor throws when given null, so item is never
 * null.
 */
package app.events;

import kotlin.jvm.internal.Intrinsics;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

public final class LibraryItemHolder {
    public final LibraryItem item;

    public LibraryItemHolder(LibraryItem item) {
        Intrinsics.checkNotNullParameter(item, "item");

        this.item = item;
    }
}
