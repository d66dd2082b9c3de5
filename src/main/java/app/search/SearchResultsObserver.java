/*
 * Recomputes the articles search status from the view model's current articles and publications
 * results whenever the observed resource changes. A result counts as settled once it is non-null,
 * not Idle, and either not loading or already holding a value. Once either result is settled, the
 * status becomes the articles error, a "no results" failure for an empty articles list, or
 * Success(TRUE). Before that, it is a Cached resource with no value.
 */
package app.search;

import androidx.lifecycle.Observer;

import app.newspaper.CommonExtensionsKt;
import app.service.Resource;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import java.util.Collection;
import app.search2.SearchViewModel;

public final class SearchResultsObserver<T> implements Observer {

    public final SearchViewModel owner;

    public SearchResultsObserver(SearchViewModel searchViewModel) {
        this.owner = searchViewModel;
    }

    @Override
    public void onChanged(Object o) {
        Resource resource = (Resource) o;
        Resource search = (Resource) this.owner.getArticlesSearchResult().getValue();
        Resource<PublicationsSearchResult> psearch = (Resource) this.owner.getPublicationsSearchResult().getValue();

        // For example, with the articles result null and publications settled, this test passes,
        // both checks below are skipped and the status becomes Success(TRUE).
        if (search != null && !(search instanceof Resource.Idle) && (!CommonExtensionsKt.isLoading(search) || search.getValue() != null)
                || psearch != null && !(psearch instanceof Resource.Idle) && (!CommonExtensionsKt.isLoading(psearch) || psearch.getValue() != null)) {
            // The failure reuses the message of the articles result, with its other arguments
            // false or null.
            if (search != null && CommonExtensionsKt.isError(search)) {
                (this.owner).articlesSearchStatus.setValue(new Resource.Failure<>(((Resource.Failure) search).getMessage(), false, null, false));
            } else {
                if (search != null && CommonExtensionsKt.isSuccess(search)) {
                    ArticlesSearchResult result = (ArticlesSearchResult) search.getValue();
                    if (result != null) {
                        Collection items = result.getItems();
                        // Only a non-null, empty item list counts as no results, and null items
                        // fall through to Success. The message fills the current query into the
                        // error_searching format, and the return keeps Success from overwriting
                        // it.
                        if (items != null && items.isEmpty()) {
                            String format = CommonExtensionsKt.getAppString(this.owner, R.string.error_searching);
                            String message = String.format(format, new Object[]{this.owner.getCurrentQuery()});
                            (this.owner).articlesSearchStatus.setValue(new Resource.Failure<>(message, false, null, false));
                            return;
                        }
                    }
                }
                (this.owner).articlesSearchStatus.setValue(new Resource.Success<>(Boolean.TRUE, false));
            }
        } else {
            (this.owner).articlesSearchStatus.setValue(new Resource.Cached<>(null, false));
        }
    }
}
