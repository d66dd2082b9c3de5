package app.catalog4;

import java.io.File;

import app.model2.SerializableMarker;
import app.service.Resource;
import app.xml.MethodMap;

/**
 * Packs the license, the archive file and its method map into one Success for bookLiveData.
 */
public final class BookLoadedConsumer<T> implements ol.e_2 {
    public final BookViewModel viewModel;
    public final SerializableMarker license;

    public BookLoadedConsumer(BookViewModel bookViewModel, SerializableMarker serializableMarker) {
        this.viewModel = bookViewModel;
        this.license = serializableMarker;
    }

    @Override
    public void accept(Object o) {
        lm.g_2 pair = (lm.g_2) o;
        this.viewModel.bookLiveData.i(new Resource.Success<>(new lm.k_2(this.license, (File) pair.a, (MethodMap) pair.b), false, 2));
    }
}
