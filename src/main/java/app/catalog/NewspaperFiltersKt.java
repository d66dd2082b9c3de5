/*
 * Builds NewspaperFilter instances for the category, all-titles, favorites, top-newspapers and
 * top-magazines views, and sorts categories and catalog items. Every factory makes the same long
 * positional constructor call. The calls differ in mode, label, sort and publication type, and
 * some factories then apply setters for path, supplements, columns and grouping. The all and
 * favorites factories read their label from string resources and their sort from user settings
 * through the AppComponent2 singleton, so that singleton must be ready before they run. The
 * sorters pick one comparator per sort type and return a new stable-sorted list, leaving the input
 * unchanged.
 */
package app.catalog;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.Comparator;
import java.util.List;

import app.di.AppComponent2;
import app.filters.FilterRepository;
import app.settings2.AppSettings;
import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.comparisons.ComparisonsKt;

public final class NewspaperFiltersKt {
    public static final NewspaperFilter createCategoryFilter(Category category, NewspaperFilter.SortType sortType) {
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(sortType, "sort");
        // Only the mode, label and sort vary here. The other positional arguments match the
        // defaults the other factories pass, apart from their publication type.
        NewspaperFilter newspaperFilter = new NewspaperFilter(NewspaperFilter.FilterMode.All, category.label, sortType, "", 0, null, null, null, null, null, null, false, null, null, null, false, false, false, 0, 0, false, null, true, false, null, java.util.Collections.emptyList(), java.util.Collections.emptyList(), java.util.Collections.emptyList(), java.util.Collections.emptyList(), null, null);
        newspaperFilter.setCategory(category);
        // The path is built from the title, not from the label passed above: a title "Sport" gives
        // "category.Sport".
        newspaperFilter.setPath("category." + category.title);
        return newspaperFilter;
    }

    /**
     * Filter over every title, labelled with the "all" string, sorted by the user's saved
     * newspaper sort and given the path "all". It skips supplements, counts them, groups data and
     * uses the default columns.
     */
    public static final NewspaperFilter createAllFilter() {
        NewspaperFilter.FilterMode filterMode = NewspaperFilter.FilterMode.All;
        AppComponent2 appComponent = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(appComponent, "ServiceLocator.getInstance()");
        String string = appComponent.appContext.getString(R.string.all);
        Intrinsics.checkNotNullExpressionValue(string, "ServiceLocator.getInstan…t.getString(R.string.all)");
        AppComponent2 appComponent2 = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(appComponent2, "ServiceLocator.getInstance()");
        AppSettings userSettings = appComponent2.getUserSettings();
        Intrinsics.checkNotNullExpressionValue(userSettings, "ServiceLocator.getInstance().userSettings");
        // Read on each call, so a changed setting only affects filters created afterwards.
        NewspaperFilter.SortType newspaperSortType = userSettings.getNewspaperSortType();
        Intrinsics.checkNotNullExpressionValue(newspaperSortType, "ServiceLocator.getInstan…ettings.newspaperSortType");
        NewspaperFilter newspaperFilter = new NewspaperFilter(filterMode, string, newspaperSortType, "", 0, null, null, null, null, null, null, false, null, null, null, false, false, false, 0, 0, false, null, true, false, null, java.util.Collections.emptyList(), java.util.Collections.emptyList(), java.util.Collections.emptyList(), java.util.Collections.emptyList(), null, null);
        newspaperFilter.setPath("all");
        newspaperFilter.skipSupplements = true;
        newspaperFilter.setSkipSupplementsSelection(true);
        // This is the one flag the all-titles filter sets that the favorites filter does not.
        newspaperFilter.addSupplementCount = true;
        newspaperFilter.setColumns(FilterRepository.defaultColumns);
        newspaperFilter.groupData = true;
        return newspaperFilter;
    }

    /**
     * Matches createAllFilter apart from the Favorites mode, the "my publications" label, the path
     * "favorites", the missing supplement count and the services list.
     */
    public static final NewspaperFilter createFavoritesFilter(List<Service> list) {
        NewspaperFilter.FilterMode filterMode = NewspaperFilter.FilterMode.Favorites;
        AppComponent2 appComponent = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(appComponent, "ServiceLocator.getInstance()");
        String string = appComponent.appContext.getString(R.string.my_publications);
        Intrinsics.checkNotNullExpressionValue(string, "ServiceLocator.getInstan…R.string.my_publications)");
        AppComponent2 appComponent2 = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(appComponent2, "ServiceLocator.getInstance()");
        AppSettings userSettings = appComponent2.getUserSettings();
        Intrinsics.checkNotNullExpressionValue(userSettings, "ServiceLocator.getInstance().userSettings");
        NewspaperFilter.SortType newspaperSortType = userSettings.getNewspaperSortType();
        Intrinsics.checkNotNullExpressionValue(newspaperSortType, "ServiceLocator.getInstan…ettings.newspaperSortType");
        NewspaperFilter newspaperFilter = new NewspaperFilter(filterMode, string, newspaperSortType, "", 0, null, null, null, null, null, null, false, null, null, null, false, false, false, 0, 0, false, null, true, false, null, java.util.Collections.emptyList(), java.util.Collections.emptyList(), java.util.Collections.emptyList(), java.util.Collections.emptyList(), null, null);
        newspaperFilter.setPath("favorites");
        newspaperFilter.skipSupplements = true;
        newspaperFilter.setSkipSupplementsSelection(true);
        newspaperFilter.setColumns(FilterRepository.defaultColumns);
        newspaperFilter.groupData = true;
        // The given services list is handed to the filter after the other setters. Whether it is
        // copied depends on setServices.
        newspaperFilter.setServices(list);
        return newspaperFilter;
    }

    /**
     * Sets no path, columns or supplement flags, unlike the all and favorites filters. The caller
     * supplies the sort.
     */
    public static final NewspaperFilter createTopNewspapersFilter(NewspaperFilter.SortType sortType) {
        Intrinsics.checkNotNullParameter(sortType, "sort");
        NewspaperFilter.FilterMode filterMode = NewspaperFilter.FilterMode.All;
        AppComponent2 appComponent = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(appComponent, "ServiceLocator.getInstance()");
        String string = appComponent.appContext.getString(R.string.top_newspapers);
        Intrinsics.checkNotNullExpressionValue(string, "ServiceLocator.getInstan…(R.string.top_newspapers)");
        // The sixth argument, null in the other factories, carries the Newspaper publication type.
        return new NewspaperFilter(filterMode, string, sortType, "", 0, CatalogItem.PublicationType.Newspaper, null, null, null, null, null, false, null, null, null, false, false, false, 0, 0, false, null, true, false, null, java.util.Collections.emptyList(), java.util.Collections.emptyList(), java.util.Collections.emptyList(), java.util.Collections.emptyList(), null, null);
    }

    /**
     * Same as createTopNewspapersFilter except for the top-magazines label and the Magazine
     * publication type.
     */
    public static final NewspaperFilter createTopMagazinesFilter(NewspaperFilter.SortType sortType) {
        Intrinsics.checkNotNullParameter(sortType, "sort");
        NewspaperFilter.FilterMode filterMode = NewspaperFilter.FilterMode.All;
        AppComponent2 appComponent = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(appComponent, "ServiceLocator.getInstance()");
        String string = appComponent.appContext.getString(R.string.top_magazines);
        Intrinsics.checkNotNullExpressionValue(string, "ServiceLocator.getInstan…g(R.string.top_magazines)");
        return new NewspaperFilter(filterMode, string, sortType, "", 0, CatalogItem.PublicationType.Magazine, null, null, null, null, null, false, null, null, null, false, false, false, 0, 0, false, null, true, false, null, java.util.Collections.emptyList(), java.util.Collections.emptyList(), java.util.Collections.emptyList(), java.util.Collections.emptyList(), null, null);
    }

    /**
     * With Order, sorts by depth and then by label; with any other sort type, by label alone.
     * Example: b(depth 1), a(depth 2), c(depth 1) gives b, c, a with Order and a, b, c otherwise.
     */
    public static final List<Category> sortCategories(List<Category> list, NewspaperFilter.SortType sortType) {
        Comparator comparator;
        Intrinsics.checkNotNullParameter(sortType, "sort");
        if (sortType == NewspaperFilter.SortType.Order) {
            // By depth first, then by label
            comparator = ComparisonsKt.then(CategoryComparator.INSTANCE, new Comparator() {
                @Override
                public final int compare(Object o, Object o1) {
                    // compareValues ranks a null label before any non-null one.
                    return ComparisonsKt.compareValues(((Category) o).label, ((Category) o1).label);
                }
            });
        } else {
            // Every sort type other than Order, including Title and Rate, ends up sorting by
            // label.
            comparator = new Comparator() {
                @Override
                public final int compare(Object o, Object o1) {
                    return ComparisonsKt.compareValues(((Category) o).label, ((Category) o1).label);
                }
            };
        }
        // sortedWith returns a new list, and equal elements keep their input order.
        return CollectionsKt.sortedWith(list, comparator);
    }

    /**
     * Title, featuredOrder and order sort ascending, while rate and issueDate sort descending. The
     * id list is read only for FeaturedByHotSpotOrder.
     */
    public static final List<CatalogItem> sortNewspapers(List<? extends CatalogItem> list, NewspaperFilter.SortType sortType, final List<String> list2) {
        Comparator comparator;
        Intrinsics.checkNotNullParameter(list, "$this$sortedNewspapers");
        Intrinsics.checkNotNullParameter(sortType, "sort");
        if (sortType == NewspaperFilter.SortType.Title) {
            comparator = new Comparator() {
                @Override
                public final int compare(Object o, Object o1) {
                    return ComparisonsKt.compareValues(((CatalogItem) o).title, ((CatalogItem) o1).title);
                }
            };
        } else if (sortType == NewspaperFilter.SortType.Rate) {
            comparator = new Comparator() {
                @Override
                public final int compare(Object o, Object o1) {
                    // The arguments are swapped so the highest rate comes first: rates 2, 5, 3
                    // give 5, 3, 2.
                    return ComparisonsKt.compareValues(((CatalogItem) o1).rate, ((CatalogItem) o).rate);
                }
            };
        } else if (sortType == NewspaperFilter.SortType.FeaturedOrder) {
            comparator = new Comparator() {
                @Override
                public final int compare(Object o, Object o1) {
                    // Ascending by featuredOrder, so the lowest value comes first.
                    return ComparisonsKt.compareValues(((CatalogItem) o).featuredOrder, ((CatalogItem) o1).featuredOrder);
                }
            };
        } else if (sortType == NewspaperFilter.SortType.Order) {
            comparator = new Comparator() {
                @Override
                public final int compare(Object o, Object o1) {
                    return ComparisonsKt.compareValues(((CatalogItem) o).order, ((CatalogItem) o1).order);
                }
            };
        } else if (sortType == NewspaperFilter.SortType.Date) {
            comparator = new Comparator() {
                @Override
                public final int compare(Object o, Object o1) {
                    // Swapped like the rate comparator, so the latest issue date comes first.
                    return ComparisonsKt.compareValues(((CatalogItem) o1).issueDate, ((CatalogItem) o).issueDate);
                }
            };
        } else if (sortType == NewspaperFilter.SortType.FeaturedByHotSpotOrder) {
            // Position in the given id list; items not in it (or no list) get -1
            comparator = new Comparator() {
                // Both indexOf lookups run again on every comparison, so each comparison costs
                // time in proportion to the id list's length.
                public int compare(Object o, Object o1) {
                    int i;
                    int i2;
                    List list = list2;
                    if (list != null) {
                        i = list.indexOf(((CatalogItem) o).cid);
                    } else {
                        i = -1;
                    }
                    List list3 = list2;
                    if (list3 != null) {
                        i2 = list3.indexOf(((CatalogItem) o1).cid);
                    } else {
                        i2 = -1;
                    }
                    // Unlisted items get -1 and so sort before all listed ones, keeping their own
                    // input order. With ids [x, y], items y, z, x give indexes 1, -1, 0 and sort
                    // to z, x, y.
                    return Intrinsics.compare(i, i2);
                }
            };
        } else {
            // Any sort type not matched above throws here, so each new SortType value needs its
            // own branch.
            throw new NoWhenBranchMatchedException();
        }
        return CollectionsKt.sortedWith(list, comparator);
    }

    // Bit 1 of the mask selects the default sort, bit 2 the default (empty) id list
    public static List sortNewspapersWithDefaults$default(List list, NewspaperFilter.SortType sortType, List list2, int i) {
        // Mask 3 replaces both arguments, giving a Rate sort with an empty id list. Mask 0 passes
        // both through unchanged.
        if ((i & 1) != 0) {
            sortType = NewspaperFilter.SortType.Rate;
        }
        if ((i & 2) != 0) {
            // Under FeaturedByHotSpotOrder, an empty list gives every item index -1, so the input
            // order is kept.
            list2 = EmptyList.INSTANCE;
        }
        return sortNewspapers(list, sortType, list2);
    }

    /**
     * The filter a catalog item opens (the smart flow page's "open catalog"): a category's filter for a
     * category, else all titles narrowed to the item's cid.
     */
    public static final NewspaperFilter createFilter(CatalogItem item, NewspaperFilter.SortType sortType) {
        // Category items are routed to the category filter, which uses the category's own label
        // and path.
        if (item instanceof Category) {
            return createCategoryFilter((Category) item, sortType);
        }
        // Starts from the all-titles filter, so the result keeps its path, columns, grouping and
        // supplement flags. Only the sort and cid change.
        NewspaperFilter filter = createAllFilter();
        filter.setSort(sortType);
        filter.setCid(item.cid);
        return filter;
    }
}
