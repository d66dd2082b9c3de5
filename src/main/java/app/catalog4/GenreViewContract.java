package app.catalog4;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import h1.t_2;

import java.util.List;

import app.books.Book;
import app.books.BookGenre;
import app.service.Resource;

/**
 * What the genre screens read from GenreViewModel. In getGenres entries, true marks the parent
 * genre and false its sub-genres.
 */
public interface GenreViewContract {
    MutableLiveData<GenreViewContract> getNavigator();

    LiveData<t_2<Book>> getPagedGenres();

    nl.a_2 getDisposables();

    LiveData<List<lm.g_2<BookGenre, Boolean>>> getGenres();

    void setQuery(String query);

    LiveData<Resource<Void>> getResult();
}
