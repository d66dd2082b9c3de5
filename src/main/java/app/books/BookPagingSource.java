package app.books;

import android.app.Application;
import android.net.Uri;

import androidx.lifecycle.r_2;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;

import app.service.Resource;

import app.api.BookServiceConfig;
import app.api.BookServiceOptions;
import app.api.JsonObjectMapper;

import h1.q_2;

import java.util.List;
import java.util.Objects;

import app.api.o1_2;

import ll.v_2;
import ll.z_2;

import logging.Logger;

import app.authorization.ServiceLocator;

import yl.n_2;

/**
 * A paged source keyed by Integer offset. The query and genre are fixed per instance, and load
 * progress is reported through progress.
 */
public class BookPagingSource extends q_2<Integer, Book> {

    public final String query;
    public final Integer genreId;
    public final nl.a_2 subscription;
    public final Application application;
    public final r_2<Resource<Void>> progress;

    public BookPagingSource(String query,
                            Integer genreId,
                            nl.a_2 subscription,
                            Application application,
                            r_2<Resource<Void>> progress) {
        this.query = query;
        this.genreId = genreId;
        this.subscription = subscription;
        this.application = application;
        this.progress = progress;
    }

    @Override
    public void d(q_2.d_2<Integer> params, q_2.a_2<Integer, Book> callback) {
    }

    @Override
    public void e(q_2.c_2<Integer> params, q_2.b_2<Integer, Book> callback) {
        nl.a_2 subscription = this.subscription;
        // The initial load always starts at offset 0 and uses params.a as the limit.
        z_2 source = fetchBooks(query, 0, params.a);
        // A Cached progress value is posted at subscription time, before any result arrives.
        ol.e_2<nl.b_2> onSubscribe = disposable -> progress.i(new Resource.Cached<>(null, false, 2));
        ol.e_2<BookPagedResult> onSuccess = result -> {
            List<Book> books = result.items;
            // Null items count as a failure and callback is not called. This also happens when no
            // service is active, because fetchBooks then emits a result whose items field is null.
            if (books == null) {
                Logger.warn("Books", "Empty books list");
                String errMsg = application.getString(R.string.error_unexpected_error);
                progress.i(new Resource.Failure<>(errMsg, false, null, false, 8));
                return;
            }
            // The second argument is null and the third is the number of books loaded.
            callback.a(books, null, books.size());
            progress.i(new Resource.Success<>(null, false, 2));
        };
        ol.e_2<Throwable> onError = error -> {
            Logger.error("Books", error);
            String errMsg = application.getString(R.string.error_contacting_server);
            // Any request error posts a failure with the server-contact message; nothing is passed
            // to callback.
            progress.i(new Resource.Failure<>(errMsg, false, null, false, 8));
        };
        sl.g_2<BookPagedResult> observer = new sl.g_2<>(onSuccess, onError);
        Objects.requireNonNull(observer, "observer is null");
        // subscribes through the progress hook; any non-NPE failure is rethrown wrapped in an NPE
        try {
            source.c(new yl.i_2.a_2<>(observer, onSubscribe));
        } catch (NullPointerException npe) {
            throw npe;
        } catch (Throwable throwable) {
            pk.f_2.E(throwable);
            NullPointerException wrapped = new NullPointerException("subscribeActual failed");
            wrapped.initCause(throwable);
            throw wrapped;
        }
        // This point is reached only after subscribing succeeded; if subscribing throws, the
        // observer is never added.
        subscription.a(observer);
    }

    @Override
    public void c(q_2.d_2<Integer> params, q_2.a_2<Integer, Book> callback) {
        nl.a_2 subscription = this.subscription;
        // Later pages start at offset params.a and request params.b items.
        v_2<BookPagedResult> source = fetchBooks(query, ((Number) params.a).intValue(), params.b);
        ol.e_2<BookPagedResult> onSuccess = result -> {
            List<Book> books = result.items;
            o1_2.c(books);
            int offset = ((Number) params.a).intValue();
            // The next key is the offset after this page; for example, offset 20 with 10 books
            // gives 30.
            callback.a(books, books.size() + offset);
        };
        // paging errors are ignored
        ol.e_2<Throwable> onError = error -> {
        };
        sl.g_2<BookPagedResult> observer = new sl.g_2<>(onSuccess, onError);
        source.c(observer);
        subscription.a(observer);
    }

    /**
     * Without an active service no request is made; a single result with null items is emitted
     * instead.
     */
    public final v_2<BookPagedResult> fetchBooks(String query, int offset, int limit) {
        Service activeService = ServiceLocator.getActiveService("ServiceLocator.getInstance()");
        if (activeService != null) {
            // The limit passes through BookServiceOptions, and the query parameter is read back
            // from config.options.limit.
            BookServiceConfig config = new BookServiceConfig(new BookServiceOptions(limit));
            Integer genreId = this.genreId;
            ServiceRequest request = new ServiceRequest(BookServiceConfig.endpoint, activeService, "v1/books");
            // Parameters are appended in order q, offset, limit, then genreId only when a genre is
            // set. For example, offset 20, limit 10 and no genre add q, offset=20 and limit=10.
            request.uriBuilder.appendQueryParameter("q", query);
            String offsetValue = String.valueOf(offset);
            Uri.Builder uriBuilder = request.uriBuilder;
            String empty = "";
            uriBuilder.appendQueryParameter("offset", offsetValue == null ? "" : offsetValue);
            String limitValue = String.valueOf(config.options.limit);
            request.uriBuilder.appendQueryParameter("limit", limitValue == null ? "" : limitValue);
            if (genreId != null) {
                String genreValue = String.valueOf(genreId.intValue());
                request.uriBuilder.appendQueryParameter("genreId", genreValue != null ? genreValue : empty);
            }
            // The response is mapped to BookPagedResult through JsonObjectMapper.INSTANCE.
            return request.fetch().q(JsonObjectMapper.INSTANCE);
        }
        BookPagedResult emptyResult = new BookPagedResult(null, null);
        return new n_2<>(emptyResult);
    }
}
