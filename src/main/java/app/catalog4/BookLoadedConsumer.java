/*
 * Takes the archive file and parsed MethodMap produced by EncryptedBookLoader and publishes them
 * as a successful book resource, together with the license the load was started for.
 */
package app.catalog4;

import java.io.File;

import app.model2.SerializableMarker;
import app.service.Resource;
import app.xml.MethodMap;

public final class BookLoadedConsumer<T> implements io.reactivex.functions.Consumer {
    public final BookViewModel viewModel;
    public final SerializableMarker license;

    public BookLoadedConsumer(BookViewModel bookViewModel, SerializableMarker serializableMarker) {
        this.viewModel = bookViewModel;
        this.license = serializableMarker;
    }

    @Override
    public void accept(Object o) {
        kotlin.Pair pair = (kotlin.Pair) o;
        // postValue works from any thread; here it runs on the main thread because BookViewModel
        // applies observeOn.
        this.viewModel.bookLiveData.postValue(new Resource.Success<>(new kotlin.Triple(this.license, (File) pair.getFirst(), (MethodMap) pair.getSecond()), false));
    }
}
