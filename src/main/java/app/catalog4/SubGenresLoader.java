/*
 * Loads the sub-genres of each root genre from the book service and hands them to AllGenreMapper,
 * giving one Observable emission of the group headed by that genre. GenreViewModel.loadRootGenres
 * uses it through concatMapEager, with one instance shared by all root genres.
 */
package app.catalog4;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.util.Objects;

import app.api.BookServiceConfig;
import app.api.FetchCache;
import app.api.JsonListDecoder;
import app.books.BookGenre;
import kotlin.jvm.internal.Intrinsics;

public final class SubGenresLoader<T, R> implements io.reactivex.functions.Function {

    public final FetchCache fetchCache;
    public final Service service;

    public SubGenresLoader(FetchCache fetchCache, Service service) {
        this.fetchCache = fetchCache;
        this.service = service;
    }

    @Override
    public Object apply(Object o) {
        io.reactivex.Single rxSingle;
        BookGenre genre = (BookGenre) o;
        Intrinsics.checkNotNullParameter(genre, "genre");
        FetchCache fetchCache = this.fetchCache;
        Service service = this.service;
        Integer genreId = genre.id;
        Objects.requireNonNull(fetchCache);
        Intrinsics.checkNotNullParameter(service, "service");
        // A genre without an id makes no request; it yields a group that holds only the genre
        // itself.
        if (genreId == null) {
            kotlin.collections.EmptyList emptyList = kotlin.collections.EmptyList.INSTANCE;
            rxSingle = io.reactivex.Single.just(emptyList);
        } else {
            // For example, genre id 7 gives the path v1/genres/7/genres.
            rxSingle = new ApiRequest(BookServiceConfig.booksServicesUrl, service, "v1/genres/" + genreId + "/genres").execute().map(JsonListDecoder.INSTANCE);
        }
        return rxSingle.flatMapObservable(new AllGenreMapper<>(genre));
    }
}
