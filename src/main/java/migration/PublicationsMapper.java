package migration;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import ll.p_2;

import ol.h_2;

import xl.r_2;
import xl.t_2;

public final class PublicationsMapper<T, R> implements h_2 {

    public final Service service;

    public PublicationsMapper(Service service2) {
        this.service = service2;
    }

    @Override
    public Object apply(Object obj) {
        // The list of cids must not be null. Each cid becomes one CategoryLoader run.
        List it = (List) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        p_2 publisher = new r_2<>(it).g(new CategoryLoader<>(this));
        return new t_2<>(publisher);
    }
}
