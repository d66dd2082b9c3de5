/*
 * Applies the same ordering as BundleDateComparator: Bundle elements by price, highest first, with
 * a null price sorting last.
 */
package app.catalog3;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.Comparator;

/**
 * Compares bundle by price descending
 */
public final class BundleDateReverseComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T t, T t2) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((Bundle) t2).getPrice(), ((Bundle) t).getPrice());
    }
}
