/*
 * Maps each emitted Boolean to a view's visibility: true gives VISIBLE and false gives GONE, so a
 * hidden view takes no layout space; null throws.
 */
package app.freetrial;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class VisibilityConsumer<T> implements io.reactivex.functions.Consumer {
    public final View view;

    public VisibilityConsumer(View view) {
        this.view = view;
    }

    @Override
    public void accept(Object obj) {
        Boolean bool = (Boolean) obj;
        View view = this.view;
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        view.setVisibility(bool.booleanValue() ? 0 : 8);
    }
}
