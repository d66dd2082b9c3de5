package migration;

import app.api.NewspaperLoader;
import app.api.NewspaperSubscriptions;
import app.api.SubscriptionCallback;

import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.internal.Intrinsics;

import ll.v_2;

import ol.h_2;

import tl.i_2;
import tl.r_2;

import yl.k_2;

public final class CategoryLoader<T, R> implements h_2 {

    public final PublicationsMapper mapper;

    public CategoryLoader(PublicationsMapper mapper) {
        this.mapper = mapper;
    }

    /**
     * Loads the publication with this cid and subscribes it to the mapper's service, passing true.
     */
    @Override
    public Object apply(Object obj) {
        String it = (String) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        NewspaperSubscriptions subscriptionManager = new NewspaperSubscriptions();
        Service service = mapper.service;
        Intrinsics.checkNotNullParameter(it, "cid");
        Intrinsics.checkNotNullParameter(it, "cid");
        v_2 source = new k_2<>(new NewspaperLoader<>(subscriptionManager, it), 1).r(hm.a_2.b).k(new SubscriptionCallback<>(subscriptionManager, service, true));
        i_2 publisher = new i_2<>(source);
        return (Object) publisher instanceof rl.c_2 ? ((rl.c_2) (Object) publisher).b() : new r_2<>(publisher);
    }
}
