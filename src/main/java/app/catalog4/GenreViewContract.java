/*
 * Describes what the genre screen reads from its view model: the genre groups, the paged book
 * list, the result state, a navigator LiveData and the disposables, plus setQuery to feed in new
 * search text.
 */
package app.catalog4;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import androidx.paging.PagedList;

import java.util.List;

import app.books.Book;
import app.books.BookGenre;
import app.service.Resource;

public interface GenreViewContract {
    MutableLiveData<GenreViewContract> getNavigator();

    LiveData<PagedList<Book>> getPagedGenres();

    io.reactivex.disposables.CompositeDisposable getDisposables();

    LiveData<List<kotlin.Pair<BookGenre, Boolean>>> getGenres();

    void setQuery(String query);

    LiveData<Resource<Void>> getResult();
}
