package app.catalog4;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.io.File;

import app.model2.SerializableMarker;
import app.service.Resource;
import app.xml.MethodMap;
import app.api.o1_2;

public final class BookViewModel extends AndroidViewModel {
    public final nl.a_2 disposables = new nl.a_2();
    public MutableLiveData<Resource<lm.k_2<SerializableMarker, File, MethodMap>>> bookLiveData = new MutableLiveData<>();

    public BookViewModel(Application application, SerializableMarker serializableMarker) {
        super(application);
        o1_2.e(application, "application");
        // Starts as a Cached resource with no value. This gives observers a state until
        // BookLoadedConsumer supplies the loaded book.
        this.bookLiveData.i(new Resource.Cached(null, false, 3));
        // Loading starts in the constructor, so every new instance reads the archive again.
        ll.v_2 r = new yl.k_2<>(new EncryptedBookLoader<>(serializableMarker), 1).B(hm.a_2.c).r(ml.a_2.a());
        ol.e_2 pair = new BookLoadedConsumer<>(this, serializableMarker);
        ol.e_2 consumer = ql.a_2.e;
        sl.g_2 consumerObserver = new sl.g_2<>(pair, consumer);
        r.c(consumerObserver);
        // Kept in disposables so the subscription belongs to this view model.
        this.disposables.a(consumerObserver);
    }

    @Override
    public void onCleared() {
    }

}
