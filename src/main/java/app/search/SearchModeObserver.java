/*
 * An observer that recomputes a Boolean in the mediator whenever one of the mediator's sources
 * changes. In Articles view mode, the value is true once the articles search result is not idle.
 * In every other mode it follows searchActive, with a null value counted as false.
 */
package app.search;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import app.newspaper.CommonExtensionsKt;
import app.service.Resource;
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter;
import app.search2.SearchViewModel;

public final class SearchModeObserver<T> implements Observer<Object> {
    public final MediatorLiveData mediator;
    public final SearchViewModel viewModel;
    public final Object lifecycleOwner;

    public SearchModeObserver(MediatorLiveData mediatorLiveData, SearchViewModel searchViewModel, Object obj) {
        this.mediator = mediatorLiveData;
        this.viewModel = searchViewModel;
        this.lifecycleOwner = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        boolean isArticles;
        MediatorLiveData mediatorLiveData = this.mediator;
        boolean visible = false;
        // This compares by reference against the enum constant. A null view mode is not Articles,
        // so it takes the searchActive branch.
        if (this.viewModel.viewModeData.getValue() == SearchPagerAdapter.SearchResultType.Articles) {
            isArticles = true;
        } else {
            isArticles = false;
        }
        if (!isArticles) {
            Boolean started = (Boolean) this.viewModel.searchActive.getValue();
            if (started != null) {
                visible = started.booleanValue();
            }
        } else if (!CommonExtensionsKt.isIdle((Resource) this.viewModel.getArticlesSearchResult().getValue())) {
            visible = true;
        }
        mediatorLiveData.setValue(Boolean.valueOf(visible));
    }
}
