/*
 * Orders categories by ascending depth alone. Categories of equal depth compare as equal, so any
 * further ordering must come from a comparator chained after this one.
 */
package app.catalog;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class CategoryComparator<T> implements Comparator<Category> {
    public static final CategoryComparator INSTANCE = new CategoryComparator();

    @Override
    public int compare(Category category, Category category2) {
        Category category3 = category;
        Category category4 = category2;
        return ComparisonsKt.compareValues(category3.depth, category4.depth);
    }
}
