/*
 * A shared, stateless one-argument function, INSTANCE, that casts its argument to AdapterItem and
 * returns that item's payload field.
 */
package app.flow;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import items.AdapterItem;
import kotlin.jvm.internal.Lambda;

public final class ItemFieldGetter
extends Lambda
implements Function1 {
    public static final ItemFieldGetter INSTANCE = new ItemFieldGetter();

    public ItemFieldGetter() {
        super(1);
    }

    @Override
    public Object invoke(Object object) {
        AdapterItem item = (AdapterItem) object;
        // A null argument fails here before payload is read.
        Intrinsics.checkNotNullExpressionValue(item, "it");
        return item.payload;
    }
}
