package app.publications.ui;

import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter;
import app.service.Resource;

import java.util.List;

/**
 * Updates the Interests tab from successful results. The success value itself is used as the item
 * list.
 */
public final class InterestsObserver<T> implements Observer<T> {
    public final SearchPagerAdapter adapter;

    public InterestsObserver(SearchPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(T t) {
        Resource resource = (Resource) t;
        if (resource != null && (resource instanceof Resource.Success)) {
            // Any state other than success is ignored, so the tab keeps its last items.
            SearchPagerAdapter.updateItems(this.adapter, (List) ((Resource.Success) resource).value, SearchPagerAdapter.SearchResultType.Interests);
        }
    }
}
