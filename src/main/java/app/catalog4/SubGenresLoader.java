package app.catalog4;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RequestBuilder;

import java.util.Objects;

import app.api.BookServiceConfig;
import app.api.FetchCache;
import app.api.JsonListDecoder;
import app.books.BookGenre;
import app.api.o1_2;

/**
 * Loads the sub-genres of one root genre, then puts the genre itself in front through
 * AllGenreMapper.
 */
public final class SubGenresLoader<T, R> implements ol.h_2 {

    public final FetchCache fetchCache;
    public final Service service;

    public SubGenresLoader(FetchCache fetchCache, Service service) {
        this.fetchCache = fetchCache;
        this.service = service;
    }

    @Override
    public Object apply(Object o) {
        ll.v_2 rxSingle;
        BookGenre genre = (BookGenre) o;
        o1_2.e(genre, "genre");
        FetchCache fetchCache = this.fetchCache;
        Service service = this.service;
        Integer genreId = genre.id;
        Objects.requireNonNull(fetchCache);
        o1_2.e(service, "service");
        // A genre without an id is never requested. It falls back to an empty list, so it appears
        // alone. For example, id 7 requests v1/genres/7/genres.
        if (genreId == null) {
            mm.s_2 emptyList = mm.s_2.a;
            rxSingle = new yl.n_2<>(emptyList);
        } else {
            rxSingle = new RequestBuilder(BookServiceConfig.baseUrl, service, "v1/genres/" + genreId + "/genres").fetch().q(JsonListDecoder.INSTANCE);
        }
        return rxSingle.o(new AllGenreMapper<>(genre));
    }
}
