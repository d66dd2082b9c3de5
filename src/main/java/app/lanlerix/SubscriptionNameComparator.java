/*
 * Orders catalog items by title with String.compareTo, which is case-sensitive and throws when
 * either title is null; INSTANCE is shared because it holds no state.
 */
package app.lanlerix;

import java.util.Comparator;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

public final class SubscriptionNameComparator<T> implements Comparator<CatalogItem> {
    public static final SubscriptionNameComparator INSTANCE = new SubscriptionNameComparator<>();

    @Override // java.util.Comparator
    public int compare(CatalogItem t, CatalogItem t2) {
        return t.title.compareTo(t2.title);
    }
}
