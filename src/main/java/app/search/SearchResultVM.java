/*
 * Holds one search result for the publications screens in final fields. These are the filter used,
 * the hub items found, and the countries, categories, languages, regions and custom categories on
 * offer. Equality, hash and text form cover all seven fields, so two results built from equal
 * lists compare equal.
 */
package app.search;

import kotlin.jvm.internal.Intrinsics;
import app.catalog.Category;
import app.catalog.Country;
import app.catalog.Language;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;

import java.util.List;

public final class SearchResultVM {
    public final List<Category> categories;
    public final List<Category> customCategories;
    public final NewspaperFilter filter;
    public final List<Country> countries;
    public final List<Language> languages;
    public final List<HubItemView<?>> newspapers;
    public final RegionsInfo regions;

    /**
     * The first five arguments must be non-null; Kotlin's not-null helpers throw
     * NullPointerException otherwise. Regions and customCategories may be null. The wildcard lists
     * are stored by unchecked cast rather than copied, so later changes to a caller's list show
     * through here.
     */
    public SearchResultVM(NewspaperFilter filter2, List<? extends HubItemView<?>> newspapers2, List<? extends Country> countries2, List<Category> categories2, List<? extends Language> languages2, RegionsInfo regions2, List<Category> customCategories2) {
        Intrinsics.checkNotNullParameter(filter2, "filter");
        Intrinsics.checkNotNullParameter(newspapers2, "newspapers");
        Intrinsics.checkNotNullParameter(countries2, "countries");
        Intrinsics.checkNotNullParameter(categories2, "categories");
        Intrinsics.checkNotNullParameter(languages2, "languages");
        this.filter = filter2;
        this.newspapers = (List<HubItemView<?>>) (List) newspapers2;
        this.countries = (List<Country>) countries2;
        this.categories = categories2;
        this.languages = (List<Language>) languages2;
        this.regions = regions2;
        this.customCategories = customCategories2;
    }

    /**
     * Builds a result whose regions and customCategories are null (the per-publication pages).
     */
    public SearchResultVM(NewspaperFilter filter2, List<? extends HubItemView<?>> newspapers2, List<? extends Country> countries2, List<Category> categories2, List<? extends Language> languages2) {
        this(filter2, newspapers2, countries2, categories2, languages2, null, null);
    }

    /**
     * Builds the same result as the five-list constructor, with null regions and customCategories.
     */
    public SearchResultVM(NewspaperFilter newspaperFilter, List list, List list2, List list3, List list4, RegionsInfo regionsInfo, List list5, int mask) {
        this(newspaperFilter, list, list2, list3, list4, null, null);
    }

    @Override
    public boolean equals(Object other) {
        // Identical references are equal at once. Otherwise the other object must be a
        // SearchResultVM whose seven fields all match by Intrinsics.areEqual, which treats two
        // nulls as equal and calls equals in every other case.
        if (this != other) {
            if (other instanceof SearchResultVM) {
                SearchResultVM searchResultVM = (SearchResultVM) other;
                if (Intrinsics.areEqual(this.filter, searchResultVM.filter)) {
                   if (Intrinsics.areEqual(this.newspapers, searchResultVM.newspapers)) {
                      if (Intrinsics.areEqual(this.countries, searchResultVM.countries)) {
                         if (Intrinsics.areEqual(this.categories, searchResultVM.categories)) {
                            if (Intrinsics.areEqual(this.languages, searchResultVM.languages)) {
                               if (Intrinsics.areEqual(this.regions, searchResultVM.regions)) {
                                  if (Intrinsics.areEqual(this.customCategories, searchResultVM.customCategories)) {
                                     return true;
                                  }
                               }
                            }
                         }
                      }
                   }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        NewspaperFilter newspaperFilter = this.filter;
        int result = 0;
        // Combines the fields in the same order as equals with the usual multiplier of 31,
        // counting null as 0, and int overflow wraps. For example, with a filter hash of 1 and
        // every other field hashing to 0, the result is 31^6 = 887503681.
        int hashCode = (newspaperFilter != null ? newspaperFilter.hashCode() : 0) * 31;
        List<HubItemView<?>> list = this.newspapers;
        int hashCode2 = (hashCode + (list != null ? list.hashCode() : 0)) * 31;
        List<Country> list2 = this.countries;
        int hashCode3 = (hashCode2 + (list2 != null ? list2.hashCode() : 0)) * 31;
        List<Category> list3 = this.categories;
        int hashCode4 = (hashCode3 + (list3 != null ? list3.hashCode() : 0)) * 31;
        List<Language> list4 = this.languages;
        int hashCode5 = (hashCode4 + (list4 != null ? list4.hashCode() : 0)) * 31;
        RegionsInfo regionsInfo = this.regions;
        int hashCode6 = (hashCode5 + (regionsInfo != null ? regionsInfo.hashCode() : 0)) * 31;
        List<Category> list5 = this.customCategories;
        if (list5 != null) {
            result = list5.hashCode();
        }
        return hashCode6 + result;
    }

    @Override
    public String toString() {
        // Lists the seven fields as name=value using each value's own toString, and StringBuilder
        // prints a null field as "null".
        StringBuilder sb = new StringBuilder();
        sb.append("SearchResultVM(filter=");
        sb.append(this.filter);
        sb.append(", newspapers=");
        sb.append(this.newspapers);
        sb.append(", countries=");
        sb.append(this.countries);
        sb.append(", categories=");
        sb.append(this.categories);
        sb.append(", languages=");
        sb.append(this.languages);
        sb.append(", regions=");
        sb.append(this.regions);
        sb.append(", customCategories=");
        sb.append(this.customCategories);
        sb.append(")");
        return sb.toString();
    }
}
