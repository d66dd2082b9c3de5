package app.catalog4;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.books.Book;
import app.api.o1_2;

/**
 * Holds the requested book, and stateLiveData is seeded with that same book.
 */
public final class LicenseViewModel extends AndroidViewModel {
    public final Book request;
    public MutableLiveData<Book> stateLiveData = new MutableLiveData();
    public final nl.a_2 disposables = new nl.a_2();

    public LicenseViewModel(Application application, Book book) {
        super(application);
        o1_2.e(application, "application");
        this.request = book;
        this.stateLiveData.i(book);
    }

    @Override
    public void onCleared() {
        this.disposables.d();
    }

}
