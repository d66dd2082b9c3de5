/*
 * Loads a book's archive for one license, once, at construction, and exposes the outcome through
 * bookLiveData. An initial Cached value with no data is posted first. EncryptedBookLoader then
 * runs on the IO scheduler, and its result reaches BookLoadedConsumer or the error lambda on the
 * main thread. The subscription is held in disposables and disposed when the view model is
 * cleared, so no result is posted after that.
 */
package app.catalog4;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.io.File;

import app.model2.SerializableMarker;
import app.service.Resource;
import app.xml.MethodMap;
import kotlin.jvm.internal.Intrinsics;

public final class BookViewModel extends AndroidViewModel {
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public MutableLiveData<Resource<kotlin.Triple<SerializableMarker, File, MethodMap>>> bookLiveData = new MutableLiveData<>();

    public BookViewModel(Application application, SerializableMarker serializableMarker) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        this.bookLiveData.postValue(new Resource.Cached(null, false));
        io.reactivex.Single r = io.reactivex.Single.fromCallable(new EncryptedBookLoader<>(serializableMarker)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        io.reactivex.functions.Consumer pair = new BookLoadedConsumer<>(this, serializableMarker);
        // Every error, whatever its cause, becomes the same generic error_unexpected_error
        // message; the throwable itself is not passed on.
        io.reactivex.functions.Consumer<Throwable> consumer = error -> this.bookLiveData.postValue(new Resource.Failure<>(application.getString(com.evsanor.lnc.android.R.string.error_unexpected_error), false, null, false));
        io.reactivex.internal.observers.ConsumerSingleObserver consumerObserver = new io.reactivex.internal.observers.ConsumerSingleObserver<>(pair, consumer);
        r.subscribe(consumerObserver);
        this.disposables.add(consumerObserver);
    }

    @Override
    public void onCleared() {
        // dispose, unlike clear, leaves the composite refusing new disposables, which fits a view
        // model that is finished for good.
        this.disposables.dispose();
    }

}
