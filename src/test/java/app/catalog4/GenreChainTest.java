/*
 * Runs the book genre mappers on fixed JSON replies, with no server or Android runtime. rootGenres
 * feeds a parsed reply through JsonListParser, GenreListMapper and RootGenreListMapper in that
 * order, and emits one genre at a time. The tests check field mapping and order, the
 * parent-plus-sub-genre rows that AllGenreMapper builds, and that a reply that is not a list
 * fails.
 */
package app.catalog4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.api.JsonListParser;
import app.books.BookGenre;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.IOException;
import java.util.List;

import kotlin.Pair;

import org.junit.Test;

/** Job 78: the book genres reply through the mappers GenreViewModel and SubGenresLoader chain. */
public class GenreChainTest {

    /**
     * Two root genres; the assertions below compare ids, slugs and names with these values.
     */
    private static final String ROOTS = "[{\"id\":1,\"slug\":\"fiction\",\"name\":\"Fiction\"},"
            + "{\"id\":2,\"slug\":\"history\",\"name\":\"History\"}]";

    @SuppressWarnings("unchecked")
    private static Observable<BookGenre> rootGenres(String reply) {
        Single<JsonElement> response = Single.just(JsonParser.parseString(reply));
        return response.map(JsonListParser.INSTANCE).flatMapObservable(GenreListMapper.INSTANCE)
                .flatMap(RootGenreListMapper.INSTANCE);
    }

    @Test
    public void rootGenresComeOneByOneInReplyOrder() {
        List<BookGenre> genres = rootGenres(ROOTS).toList().blockingGet();
        assertEquals(2, genres.size());
        assertEquals("fiction", genres.get(0).slug);
        assertEquals(Integer.valueOf(2), genres.get(1).id);
        assertEquals("History", genres.get(1).name);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theParentLeadsItsSubGenres() {
        List<BookGenre> roots = rootGenres(ROOTS).toList().blockingGet();
        BookGenre parent = roots.get(0);
        // The second root is used as the parent's only sub-genre: the parent plus one sub-genre
        // gives 2 rows.
        Single<List<BookGenre>> subGenres = Single.just(roots.subList(1, 2));
        List<Pair<BookGenre, Boolean>> rows = (List<Pair<BookGenre, Boolean>>) subGenres
                .flatMapObservable(new AllGenreMapper<>(parent)).blockingFirst();
        assertEquals(2, rows.size());
        assertSame(parent, rows.get(0).getFirst());
        // Only the parent's row has the flag set to true.
        assertTrue(rows.get(0).getSecond());
        // Comparing with Boolean.FALSE also fails if the flag is null.
        assertEquals(Boolean.FALSE, rows.get(1).getSecond());
    }

    @Test
    public void aReplyThatIsNotAListFails() {
        // An object is not a list, so the chain ends in an IOException instead of emitting any
        // genre.
        rootGenres("{\"error\":\"unauthorized\"}").test().assertError(IOException.class);
    }
}
