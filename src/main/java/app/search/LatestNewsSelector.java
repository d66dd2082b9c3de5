package app.search;

import kotlin.jvm.internal.Intrinsics;
import models.CollectionList;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import io.reactivex.functions.Function;
import kotlin.NoWhenBranchMatchedException;

import java.util.ArrayList;
import java.util.Iterator;

public final class LatestNewsSelector<T, R> implements Function {

    public final String latestNewsFallback;

    public LatestNewsSelector(String latestNewsFallback) {
        this.latestNewsFallback = latestNewsFallback;
    }

    /**
     * Looks for the first collection whose id equals "latest-news". If one exists, returns the
     * string given to the constructor; if none does, including for an empty list, returns an empty
     * string.
     */
    @Override
    public Object apply(Object obj) {
        ArrayList collections = (CollectionList) obj;
        Intrinsics.checkNotNullParameter(collections, "collections");
        Iterator iterator = collections.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                obj = null;
                break;
            }
            obj = iterator.next();
            Collection collection = (Collection) obj;
            Intrinsics.checkNotNullExpressionValue(collection, "it");
            if (Intrinsics.areEqual(collection.id, "latest-news")) {
                break;
            }
        }
        int match = obj != null ? 1 : 0;
        if (match == 1) {
            return this.latestNewsFallback;
        }
        if (match == 0) {
            return "";
        }
        // Unreachable, since match is only ever 0 or 1.
        throw new NoWhenBranchMatchedException();
    }
}
