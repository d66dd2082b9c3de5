/*
 * Returns true when the product-details map has at least one entry; a null map fails the non-null
 * check.
 */
package purchase;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class NonEmptyMapPredicate<T, R> implements io.reactivex.functions.Function {
    public static final NonEmptyMapPredicate INSTANCE = new NonEmptyMapPredicate<>();

    @Override
    public final Object apply(Object o) {
        Map map = (Map) o;
        Intrinsics.checkNotNullParameter(map, "skuInfo");
        return !map.isEmpty();
    }
}
