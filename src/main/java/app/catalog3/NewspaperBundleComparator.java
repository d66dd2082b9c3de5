/*
 * Orders kotlin Pair elements by the price of the NewspaperBundleInfo held as each pair's second
 * value, highest first, with a null price last.
 */
package app.catalog3;

import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;

import java.util.Comparator;

/**
 * Compares price descending
 */
public final class NewspaperBundleComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T t, T t2) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((NewspaperBundleInfo) ((kotlin.Pair) t2).getSecond()).getPrice(), ((NewspaperBundleInfo) ((kotlin.Pair) t).getSecond()).getPrice());
    }
}
