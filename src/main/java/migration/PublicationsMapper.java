/*
 * Follows every cid in a list on one service by sending each cid through a CategoryLoader that
 * reads this mapper's service. The result completes when all of them finish, and it completes at
 * once for an empty list.
 */
package migration;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;

import io.reactivex.functions.Function;


public final class PublicationsMapper<T, R> implements Function {

    public final Service service;

    public PublicationsMapper(Service service2) {
        this.service = service2;
    }

    @Override
    public Object apply(Object obj) {
        List it = (List) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        Observable publisher = Observable.fromIterable(it).flatMap(new CategoryLoader<>(this));
        // Only completion or an error matters here, so the emitted items are dropped.
        return publisher.ignoreElements();
    }
}
