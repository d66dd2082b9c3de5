/*
 * Passes publication search results into a SearchPagerAdapter as its Publications results. Only a
 * non-null Success is handled: its PublicationsSearchResult is unwrapped to the newspapers value,
 * cast to a list and handed to the pager. Every other emission leaves the pager unchanged.
 */
package app.publications.ui;

import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import app.service.Resource;

import java.util.List;

public final class PublicationsSearchObserver<T> implements Observer<T> {
    public final SearchPagerAdapter adapter;

    public PublicationsSearchObserver(SearchPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(T t) {
        Resource resource = (Resource) t;
        if (resource != null && (resource instanceof Resource.Success)) {
            SearchPagerAdapter.updateItems(this.adapter,
                    (List) ((PublicationsSearchResult) ((Resource.Success) resource).getValue()).getNewspapers().getValue(),
                    SearchPagerAdapter.SearchResultType.Publications);
        }
    }
}
