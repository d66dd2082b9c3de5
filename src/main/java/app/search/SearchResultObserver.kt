/*
 * Derives one search state for the search2 view model from its cached articles and publications,
 * whatever value the observed resource carries. Because `onChanged` ignores `data`, the same
 * observer can be attached to either stream. Each change recomputes the state: `Cached(null)`
 * while neither side has data, `Failure` for a publications error or an empty newspaper list,
 * otherwise `Success(true)`. Every result goes out through `postValue`, so observers get it
 * asynchronously.
 */
package app.search

import androidx.lifecycle.Observer
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import app.newspaper.getAppString
import app.newspaper.isError
import app.newspaper.isLoading
import app.newspaper.isSuccess
import app.service.Resource
import app.search2.SearchViewModel

class SearchResultObserver<T>(private val viewModel: SearchViewModel) : Observer<Resource<T>> {

    override fun onChanged(data: Resource<T>) {
        val cachedArticles: Resource<ArticlesSearchResult>? = viewModel.articles.value
        val cachedPublications: Resource<PublicationsSearchResult>? = viewModel.publications.value

        // A side counts as empty when it is null, Idle, or still loading without a value. A
        // loading resource that already holds a value counts as data.
        if ((cachedArticles == null || cachedArticles is Resource.Idle || (isLoading(cachedArticles) && cachedArticles.value == null))
            && (cachedPublications == null || cachedPublications is Resource.Idle || (isLoading(cachedPublications) && cachedPublications.value == null))) {
            viewModel.searchState.postValue(Resource.Cached(null))
            return
        } else {
            // Only a publications failure is reported here. An articles failure is never turned
            // into a `Failure` state.
            if (cachedPublications != null && isError(cachedPublications)) {
                val message = (cachedPublications as Resource.Failure<*>).message
                // A blank or whitespace-only message falls back to the generic server-error
                // string.
                val text = if (message.trim().isEmpty()) getAppString(viewModel, R.string.error_contacting_server) else message
                viewModel.searchState.postValue(Resource.Failure(text, false))
            }
            else {
                if (cachedPublications != null && isSuccess(cachedPublications)) {
                    // A successful publications search with a null or empty newspaper list becomes
                    // a `Failure` built from `error_searching` and the current query. The return
                    // keeps the `Success` below from being posted as well.
                    if (cachedPublications.value?.newspapers?.value.isNullOrEmpty()) {
                        viewModel.searchState.postValue(Resource.Failure(String.format(getAppString(viewModel, R.string.error_searching), viewModel.currentQuery), false))
                        return
                    }
                }

                // This is also reached when publications is null or loading with data, as long as
                // articles had something.
                viewModel.searchState.postValue(Resource.Success(true))
            }
        }
    }
}
