package app.catalog3;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.Comparator;

/**
 * Compares entries by price descending
 */
public final class BundleInfoComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T t, T t2) {
        // The arguments are swapped to get descending order. Each element must be a
        // bundle, as in IssuesViewModel's groups of single-issue bundles.
        return kotlin.comparisons.ComparisonsKt.compareValues(((Bundle) t2).getPrice(), ((Bundle) t).getPrice());
    }
}
