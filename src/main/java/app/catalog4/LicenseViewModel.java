/*
 * Holds the book a license is being requested for and publishes it through stateLiveData when
 * created; its disposables are cleared when the view model is cleared.
 */
package app.catalog4;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.books.Book;
import kotlin.jvm.internal.Intrinsics;

public final class LicenseViewModel extends AndroidViewModel {
    public final Book request;
    public MutableLiveData<Book> stateLiveData = new MutableLiveData();
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public LicenseViewModel(Application application, Book book) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        this.request = book;
        // Because this uses postValue, the book is set on the main thread after construction
        // returns.
        this.stateLiveData.postValue(book);
    }

    @Override
    public void onCleared() {
        this.disposables.clear();
    }

}
