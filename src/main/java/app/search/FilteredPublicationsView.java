/*
 * Contract for a publications list narrowed by a NewspaperFilter and by included and excluded
 * tags. It adds paged result sources and a refresh command to the filter data it inherits.
 */
package app.search;

import androidx.lifecycle.LiveData;

import app.service.Resource;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

public interface FilteredPublicationsView extends FilterContract {

    String getDescription();

    NewspaperFilter getFilter();

    List<String> getTags();

    void refresh();

    List<String> getExcludedTags();

    String getName();

    List<LiveData<Resource<SearchResultVM>>> getPageSources();

    LiveData<Resource<SearchResultVM>> getPublicationsLive();

    /**
     * An interface field is implicitly static and final, so this is fixed at 0 when the interface
     * is initialized.
     */
    int initialValue = defaultInitialValue();

    static int defaultInitialValue() {
        return 0;
    }

    void setCategory(String str);

    boolean isFiltered();

    /** A section (one cid's page) scrolled its visible items: that cid's issues are loaded (setCategory). */
    default void onSectionScrolled(String sectionId) {
        setCategory(sectionId);
    }
}
