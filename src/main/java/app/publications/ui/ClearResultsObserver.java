/*
 * Empties the search results adapter when the observed value is true, and false or null leave it
 * as it is. It first resets the host's showEmpty value to null, then removes every row and sets
 * the adapter's header count to zero.
 */
package app.publications.ui;

import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter;

import kotlin.jvm.internal.Intrinsics;
import app.search.HomeScreenContract;

public final class ClearResultsObserver implements Observer<Boolean> {
    public final SearchResultsArticlesAdapter adapter;

    public ClearResultsObserver(SearchResultsArticlesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(Boolean t) {
        if (Intrinsics.areEqual((Boolean) t, true)) {
            HomeScreenContract host = (HomeScreenContract) this.adapter.hostRef.get();
            if (host != null) {
                androidx.lifecycle.MutableLiveData<Boolean> showEmpty = host.getShowEmpty();
                if (showEmpty != null) {
                    showEmpty.setValue(null);
                }
            }

            // The count is taken before clear so the removal notice covers all former rows, e.g.
            // 12 rows give a removed range starting at 0 with length 12.
            int itemCount = this.adapter.mData.size();
            this.adapter.mData.clear();
            this.adapter.notifyItemRangeRemoved(0, itemCount);
            this.adapter.headerCount = 0;
        }

    }
}
