/*
 * Feeds the Android paging library with books from the books endpoint, using the numeric offset of
 * the next page as the page key. loadInitial and loadAfter both go through fetchBooks, which
 * builds a request with the search query, offset, limit and optional genre and maps the reply into
 * a BookPagedResult. Each observer is added to the caller's CompositeDisposable, so disposing it
 * stops pending loads. Load state and errors are posted to the progress LiveData. loadBefore is
 * empty, so pages are only added after the first one.
 */
package app.books;

import android.app.Application;
import android.net.Uri;

import androidx.lifecycle.MutableLiveData;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import app.service.Resource;

import app.api.BookServiceConfig;
import app.api.BookServiceOptions;
import app.api.JsonObjectMapper;

import androidx.paging.PageKeyedDataSource;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import logging.Logger;

import app.di.AppComponent2;

import io.reactivex.internal.operators.single.SingleJust;

public class BookPagingSource extends PageKeyedDataSource<Integer, Book> {

    public final String query;
    public final Integer genreId;
    /**
     * Owned by the caller; this class only adds its observers to it and never disposes or clears
     * it.
     */
    public final io.reactivex.disposables.CompositeDisposable subscription;
    public final Application application;
    public final MutableLiveData<Resource<Void>> progress;

    public BookPagingSource(String query,
                            Integer genreId,
                            io.reactivex.disposables.CompositeDisposable subscription,
                            Application application,
                            MutableLiveData<Resource<Void>> progress) {
        this.query = query;
        this.genreId = genreId;
        this.subscription = subscription;
        this.application = application;
        this.progress = progress;
    }

    @Override
    public void loadBefore(PageKeyedDataSource.LoadParams<Integer> params, PageKeyedDataSource.LoadCallback<Integer, Book> callback) {
    }

    @Override
    public void loadInitial(PageKeyedDataSource.LoadInitialParams<Integer> params, PageKeyedDataSource.LoadInitialCallback<Integer, Book> callback) {
        io.reactivex.disposables.CompositeDisposable subscription = this.subscription;
        // The first page always starts at offset 0 and asks for the pager's requested initial
        // size.
        SingleSource source = fetchBooks(query, 0, params.requestedLoadSize);
        // Posts the loading state as soon as the request is subscribed, before any network result
        // arrives.
        io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable> onSubscribe = disposable -> progress.postValue(new Resource.Cached<>(null, false, 2));
        io.reactivex.functions.Consumer<BookPagedResult> onSuccess = result -> {
            List<Book> books = result.items;
            // Reached, for example, when fetchBooks found no active service and emitted a result
            // with null items. The pager callback is then not called, and only a failure is
            // posted.
            if (books == null) {
                Logger.warn("Books", "Empty books list");
                String errMsg = application.getString(R.string.error_unexpected_error);
                progress.postValue(new Resource.Failure<>(errMsg, false, null, false, 8));
                return;
            }
            // Passes no previous key and uses the number of books received as the next key: 20
            // books make loadAfter start at offset 20.
            callback.onResult(books, null, books.size());
            progress.postValue(new Resource.Success<>(null, false, 2));
        };
        io.reactivex.functions.Consumer<Throwable> onError = error -> {
            Logger.error("Books", error);
            String errMsg = application.getString(R.string.error_contacting_server);
            progress.postValue(new Resource.Failure<>(errMsg, false, null, false, 8));
        };
        // The observer is itself a Disposable, which is what lets it be added to subscription
        // below.
        io.reactivex.internal.observers.ConsumerSingleObserver<BookPagedResult> observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onSuccess, onError);
        Objects.requireNonNull(observer, "observer is null");
        // subscribes through the progress hook; any non-NPE failure is rethrown wrapped in an NPE
        try {
            new io.reactivex.internal.operators.single.SingleDoOnSubscribe<>(source, onSubscribe).subscribe(observer);
        } catch (NullPointerException npe) {
            throw npe;
        } catch (Throwable throwable) {
            // Fatal errors such as VirtualMachineError are rethrown directly instead of being
            // wrapped.
            io.reactivex.exceptions.Exceptions.throwIfFatal(throwable);
            NullPointerException wrapped = new NullPointerException("subscribeActual failed");
            wrapped.initCause(throwable);
            throw wrapped;
        }
        // Runs only after subscribing succeeds; if subscribe throws, the observer is not added.
        subscription.add(observer);
    }

    @Override
    public void loadAfter(PageKeyedDataSource.LoadParams<Integer> params, PageKeyedDataSource.LoadCallback<Integer, Book> callback) {
        io.reactivex.disposables.CompositeDisposable subscription = this.subscription;
        // params.key is the offset handed out by the previous onResult call.
        Single<BookPagedResult> source = fetchBooks(query, ((Number) params.key).intValue(), params.requestedLoadSize);
        io.reactivex.functions.Consumer<BookPagedResult> onSuccess = result -> {
            List<Book> books = result.items;
            // Unlike loadInitial, null items are not turned into a progress failure; checkNotNull
            // throws inside the success consumer instead.
            Intrinsics.checkNotNull(books);
            int offset = ((Number) params.key).intValue();
            // The next key is the offset plus the page size: key 20 with 20 books gives 40.
            callback.onResult(books, books.size() + offset);
        };
        // paging errors are logged and posted as a failure
        io.reactivex.functions.Consumer<Throwable> onError = error -> {
            Logger.error("Books", error);
            String errMsg = application.getString(R.string.error_contacting_server);
            progress.postValue(new Resource.Failure<>(errMsg, false, null, false, 8));
        };
        io.reactivex.internal.observers.ConsumerSingleObserver<BookPagedResult> observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onSuccess, onError);
        // Subscribes directly, without the subscribe hook, so later pages post no loading state to
        // progress.
        source.subscribe(observer);
        subscription.add(observer);
    }

    /**
     * Builds the request for one page. Without an active service it returns a Single that emits at
     * once a result whose items are null.
     */
    public final Single<BookPagedResult> fetchBooks(String query, int offset, int limit) {
        Service activeService = app.catalog5.ServiceProvider.getService("ServiceLocator.getInstance()");
        if (activeService != null) {
            // The limit goes into BookServiceOptions and is read back from config.options.limit
            // for the query string.
            BookServiceConfig config = new BookServiceConfig(new BookServiceOptions(limit));
            Integer genreId = this.genreId;
            ApiRequest request = new ApiRequest(BookServiceConfig.booksServicesUrl, activeService, "v1/books");
            request.uriBuilder.appendQueryParameter("q", query);
            String offsetValue = String.valueOf(offset);
            Uri.Builder uriBuilder = request.uriBuilder;
            String empty = "";
            uriBuilder.appendQueryParameter("offset", offsetValue == null ? "" : offsetValue);
            String limitValue = String.valueOf(config.options.limit);
            request.uriBuilder.appendQueryParameter("limit", limitValue == null ? "" : limitValue);
            // The genre is added only when set: query "cats", offset 20, limit 20 and genre 5 give
            // q=cats&offset=20&limit=20&genreId=5.
            if (genreId != null) {
                String genreValue = String.valueOf(genreId.intValue());
                request.uriBuilder.appendQueryParameter("genreId", genreValue != null ? genreValue : empty);
            }
            // JsonObjectMapper.INSTANCE converts the raw response into a BookPagedResult.
            return request.execute().map(JsonObjectMapper.INSTANCE);
        }
        BookPagedResult emptyResult = new BookPagedResult(null, null);
        return new SingleJust<>(emptyResult);
    }
}
