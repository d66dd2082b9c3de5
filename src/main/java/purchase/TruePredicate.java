/*
 * Passes a Boolean through as the filter result, so only true values continue; null fails the
 * check.
 */
package purchase;

import kotlin.jvm.internal.Intrinsics;

public final class TruePredicate<T> implements io.reactivex.functions.Predicate {
    public static final TruePredicate INSTANCE = new TruePredicate<>();

    @Override
    public final boolean test(Object o) {
        Boolean it = (Boolean) o;
        Intrinsics.checkNotNullParameter(it, "it");
        return it;
    }
}
