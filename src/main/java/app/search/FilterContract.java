/*
 * Contract for a source of filter options, published as LiveData of the FilterData value class.
 * FilterData bundles categories, countries, languages, region info and top-level filters. Equality
 * and hashing cover all five fields, so two snapshots can be compared field by field.
 */
package app.search;

import androidx.lifecycle.LiveData;

import kotlin.jvm.internal.Intrinsics;
import app.catalog.Category;
import app.catalog.Country;
import app.catalog.Language;
import filters.Filter;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;

import java.util.List;

public interface FilterContract extends HomeStateSource {

    final class FilterData {
        public final List<Category> categories;
        public final List<Country> countries;
        public final List<Language> languages;
        public final RegionsInfo regions;
        public final List<Filter> topLevelFilters;

        /**
         * countries and languages must be non-null, while categories, regions and topLevelFilters
         * may be null. The lists are stored by reference through a cast, so later changes to the
         * caller's lists show through.
         */
        public FilterData(List<Category> categories, List<? extends Country> countries, List<? extends Language> languages, RegionsInfo regions, List<? extends Filter> topLevelFilters) {
            Intrinsics.checkNotNullParameter(countries, "countries");
            Intrinsics.checkNotNullParameter(languages, "languages");
            this.categories = categories;
            this.countries = (List<Country>) countries;
            this.languages = (List<Language>) languages;
            this.regions = regions;
            this.topLevelFilters = (List<Filter>) topLevelFilters;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof FilterData) {
                    FilterData filterData = (FilterData) obj;
                    // areEqual treats two nulls as equal, so null fields compare without throwing.
                    if (!Intrinsics.areEqual(this.categories, filterData.categories) || !Intrinsics.areEqual(this.countries, filterData.countries) || !Intrinsics.areEqual(this.languages, filterData.languages) || !Intrinsics.areEqual(this.regions, filterData.regions) || !Intrinsics.areEqual(this.topLevelFilters, filterData.topLevelFilters)) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            List<Category> list = this.categories;
            int i = 0;
            // This is a 31-multiplier chain that uses 0 for null fields, and int overflow wraps
            // silently. If only categories is set and its hash is 1, the result is 31*31*31*31 =
            // 923521. If only topLevelFilters is set, the result is just its hash.
            int hashCode = (list != null ? list.hashCode() : 0) * 31;
            List<Country> list2 = this.countries;
            int hashCode2 = (hashCode + (list2 != null ? list2.hashCode() : 0)) * 31;
            List<Language> list3 = this.languages;
            int hashCode3 = (hashCode2 + (list3 != null ? list3.hashCode() : 0)) * 31;
            RegionsInfo regionsInfo = this.regions;
            int hashCode4 = (hashCode3 + (regionsInfo != null ? regionsInfo.hashCode() : 0)) * 31;
            List<Filter> list4 = this.topLevelFilters;
            if (list4 != null) {
                i = list4.hashCode();
            }
            return hashCode4 + i;
        }

        @Override
        public String toString() {
            StringBuilder a = new StringBuilder("FilterData(categories=");
            a.append(this.categories);
            a.append(", countries=");
            a.append(this.countries);
            a.append(", languages=");
            a.append(this.languages);
            a.append(", regions=");
            a.append(this.regions);
            a.append(", topLevelFilters=");
            // Null fields print as the text null.
            return a.append(this.topLevelFilters).append(")").toString();
        }
    }

    LiveData<FilterData> getFilterData();
}
