/*
 * Sets searchLoading from the three search results held by the view model. It is true when the
 * articles or publications result is currently Cached, or when interests are enabled and their
 * result is Cached, and false otherwise. For example, with interests disabled and neither result
 * Cached, it is false.
 */
package app.search;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.service.Resource;
import app.search2.SearchViewModel;

public final class SearchStateObserver<T> implements Observer {
    public final SearchViewModel owner;

    public SearchStateObserver(SearchViewModel searchViewModel) {
        this.owner = searchViewModel;
    }

    @Override
    public void onChanged(Object o) {
        Resource resource = (Resource) o;
        SearchViewModel owner = this.owner;
        MutableLiveData searchLoading = owner.searchLoading;
        boolean loading;
        if (!(owner.getArticlesSearchResult().getValue() instanceof Resource.Cached) && !(this.owner.getPublicationsSearchResult().getValue() instanceof Resource.Cached)) {
            SearchViewModel model = this.owner;
            if (!model.getInterestsEnabled() || !(model.interestsResult.getValue() instanceof Resource.Cached)) {
                loading = false;
            } else {
                loading = true;
            }
        } else {
            loading = true;
        }
        searchLoading.setValue(loading);
    }
}
