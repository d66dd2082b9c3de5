/*
 * Derives the search page's overall status from three view-model results: articles, publications
 * and, when enabled, interests. All three are read fresh from the view model, not from the
 * argument. If nothing has settled, it sets an empty Cached. Otherwise it runs a fixed series of
 * checks, where the first match writes a Failure to pageStatus and returns; if none match, it
 * writes Success(true). Several checks depend on getInterestsEnabled, so that flag changes which
 * failures can appear.
 */
package app.search;

import androidx.lifecycle.Observer;
import app.model.Interest;
import app.newspaper.CommonExtensionsKt;
import app.service.Resource;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.List;
import app.search2.SearchViewModel;

public final class SearchPageStatusObserver<T> implements Observer {
    public final SearchViewModel viewModel;

    public SearchPageStatusObserver(SearchViewModel searchViewModel) {
        this.viewModel = searchViewModel;
    }

    @Override
    public final void onChanged(Object status) {
        Resource resource = (Resource) status;
        Resource articles = (Resource) this.viewModel.getArticlesSearchResult().getValue();
        Resource<PublicationsSearchResult> publications = (Resource) this.viewModel.getPublicationsSearchResult().getValue();
        Resource<List<Interest>> interests = this.viewModel.interestsResult.getValue();
        String str = null;
        // A result counts as settled when it is present, not Idle, and either done loading or
        // loading while already holding a value. Interests count only when enabled. For example,
        // articles Loading with no value plus publications Idle leads to the empty Cached below.
        if (articles != null && !(articles instanceof Resource.Idle) && (!CommonExtensionsKt.isLoading(articles) || articles.getValue() != null)
                || publications != null && !(publications instanceof Resource.Idle) && (!CommonExtensionsKt.isLoading(publications) || publications.getValue() != null)
                || this.viewModel.getInterestsEnabled() && interests != null && !(interests instanceof Resource.Idle) && (!CommonExtensionsKt.isLoading(interests) || interests.getValue() != null)) {
            // Articles failed, and interests are either off or failed too. Unless publications
            // found at least one newspaper, the articles failure's own message is shown. A
            // non-empty newspaper list skips this, and the later checks run.
            if (articles != null && CommonExtensionsKt.isError(articles) && (!this.viewModel.getInterestsEnabled() || interests != null && CommonExtensionsKt.isError(interests))) {
                PublicationsSearchResult result = (PublicationsSearchResult) CommonExtensionsKt.getDataOrNull(publications);
                Resource<List<CatalogItem>> newspapers;
                Collection collection;
                if (result == null || (newspapers = result.getNewspapers()) == null
                        || (collection = newspapers.getValue()) == null || collection.isEmpty()) {
                    this.viewModel.pageStatus.setValue(new Resource.Failure<>(((Resource.Failure) articles).getMessage(), false, null, false));
                    return;
                }
            }
            // The check below is reached only when articles are absent or Idle, or succeeded for a
            // query other than getCurrentQuery. In that case, a server failure with second
            // argument true is shown if interests are off, or if interests and publications both
            // failed. Example: articles Success for ca while the query is cat, with interests and
            // publications both Error, gives error_contacting_server.
            serverError:
            {
                if (articles != null && !(articles instanceof Resource.Idle)) {
                    if (!CommonExtensionsKt.isSuccess(articles)) {
                        break serverError;
                    }
                    ArticlesSearchResult result = (ArticlesSearchResult) articles.getValue();
                    if (Intrinsics.areEqual(result != null ? result.getQuery() : null, this.viewModel.getCurrentQuery())) {
                        break serverError;
                    }
                }
                if (!this.viewModel.getInterestsEnabled() || interests != null && CommonExtensionsKt.isError(interests) && publications != null && CommonExtensionsKt.isError(publications)) {
                    String message = CommonExtensionsKt.getAppString(this.viewModel, R.string.error_contacting_server);
                    this.viewModel.pageStatus.setValue(new Resource.Failure<>(message, true, null, false));
                    return;
                }
            }
            // Same articles precondition as the block above, but here interests, when enabled,
            // must have succeeded with an empty list, and publications must have succeeded with no
            // newspapers. Then error_searching, formatted with the current query, is shown with
            // true. A publications result that is not a success falls through to the next block.
            searchError:
            {
                if (articles != null && !(articles instanceof Resource.Idle)) {
                    if (!CommonExtensionsKt.isSuccess(articles)) {
                        break searchError;
                    }
                    ArticlesSearchResult result = (ArticlesSearchResult) articles.getValue();
                    if (Intrinsics.areEqual(result != null ? result.getQuery() : str, this.viewModel.getCurrentQuery())) {
                        break searchError;
                    }
                }
                if (this.viewModel.getInterestsEnabled()) {
                    if (interests == null || !CommonExtensionsKt.isSuccess(interests)) {
                        break searchError;
                    }
                    Collection collection = interests.getValue();
                    if (collection == null || !collection.isEmpty()) {
                        break searchError;
                    }
                }
                if (publications != null && CommonExtensionsKt.isSuccess(publications)) {
                    PublicationsSearchResult result = publications.getValue();
                    Resource<List<CatalogItem>> newspapers;
                    Collection collection;
                    if (result == null || (newspapers = result.getNewspapers()) == null
                            || (collection = newspapers.getValue()) == null || collection.isEmpty()) {
                        String format = CommonExtensionsKt.getAppString(this.viewModel, R.string.error_searching);
                        String message = String.format(format,
                                new Object[]{this.viewModel.getCurrentQuery()});
                        this.viewModel.pageStatus.setValue(new Resource.Failure<>(message, true, null, false));
                        return;
                    }
                }
            }
            // Articles succeeded with an empty item list, interests are off or succeeded empty,
            // and publications succeeded with no newspapers. Then error_searching is shown with
            // false. Example: interests off, articles Success for the current query cat with no
            // items, publications Success with an empty newspaper list. The blocks above break on
            // the matching query, and this one sets the message with cat.
            emptyArticles:
            {
                if (articles != null && CommonExtensionsKt.isSuccess(articles)) {
                    ArticlesSearchResult result = (ArticlesSearchResult) articles.getValue();
                    if (result != null) {
                        Collection items = result.getItems();
                        if (items != null && items.isEmpty()) {
                            if (this.viewModel.getInterestsEnabled()) {
                                if (interests == null || !CommonExtensionsKt.isSuccess(interests)) {
                                    break emptyArticles;
                                }
                                Collection collection = interests.getValue();
                                if (collection == null || !collection.isEmpty()) {
                                    break emptyArticles;
                                }
                            }
                            if (publications != null && CommonExtensionsKt.isSuccess(publications)) {
                                PublicationsSearchResult publicationsResult = publications.getValue();
                                Resource<List<CatalogItem>> newspapers;
                                Collection collection;
                                if (publicationsResult == null || (newspapers = publicationsResult.getNewspapers()) == null
                                        || (collection = newspapers.getValue()) == null || collection.isEmpty()) {
                                    String format = CommonExtensionsKt.getAppString(this.viewModel, R.string.error_searching);
                                    String message = String.format(format,
                                            new Object[]{this.viewModel.getCurrentQuery()});
                                    this.viewModel.pageStatus.setValue(new Resource.Failure<>(message, false, null, false));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            ArticlesSearchResult result = (ArticlesSearchResult) CommonExtensionsKt.getDataOrNull(articles);
            networkError:
            {
                if (result != null) {
                    Collection items = result.getItems();
                    if (items != null && items.isEmpty()) {
                        if (this.viewModel.getInterestsEnabled()) {
                            // Unlike the blocks above, interests need not be a success here: it
                            // only has to carry a non-null empty list.
                            Collection collection = (List<Interest>) CommonExtensionsKt.getDataOrNull(interests);
                            if (collection == null || !collection.isEmpty()) {
                                break networkError;
                            }
                        }
                        PublicationsSearchResult publicationsResult = (PublicationsSearchResult) CommonExtensionsKt.getDataOrNull(publications);
                        Resource<List<CatalogItem>> newspapers;
                        Collection collection;
                        // Everything came back empty (no article items, no interests or interests
                        // off, no newspapers), yet at least one of the three sources is an error.
                        // So error_network_error is shown instead of falling through to Success.
                        if ((publicationsResult == null || (newspapers = publicationsResult.getNewspapers()) == null
                                || (collection = newspapers.getValue()) == null || collection.isEmpty())
                                && (articles != null && CommonExtensionsKt.isError(articles)
                                || this.viewModel.getInterestsEnabled() && interests != null && CommonExtensionsKt.isError(interests)
                                || publications != null && CommonExtensionsKt.isError(publications))) {
                            String message = CommonExtensionsKt.getAppString(this.viewModel, R.string.error_network_error);
                            this.viewModel.pageStatus.setValue(new Resource.Failure<>(message, false, null, false));
                            return;
                        }
                    }
                }
            }
            // No check matched, so the page shows results, including while some sources are still
            // loading with a value.
            this.viewModel.pageStatus.setValue(new Resource.Success<>(Boolean.TRUE, false));
        } else {
            // Nothing has settled, so the page returns to the empty Cached state.
            this.viewModel.pageStatus.setValue(new Resource.Cached<>(null, false));
        }
    }
}
