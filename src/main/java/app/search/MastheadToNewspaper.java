/*
 * Wraps an ImageInfo through NullableHolder.of. Successes then have the same holder type that
 * ErrorToEmptyMasthead returns for failures. A null input fails the not-null check.
 */
package app.search;

import kotlin.jvm.internal.Intrinsics;
import app.catalog.ImageInfo;
import app.service.NullableHolder;
import io.reactivex.functions.Function;

public final class MastheadToNewspaper<T, R> implements Function {
    public static final MastheadToNewspaper INSTANCE = new MastheadToNewspaper<>();

    public MastheadToNewspaper() {
    }

    @Override
    public Object apply(Object item) {
        ImageInfo mh = (ImageInfo) item;
        Intrinsics.checkNotNullParameter(mh, "mh");
        return NullableHolder.of(mh);
    }
}
