/*
 * Mirrors each emitted Boolean onto a button's enabled state, so an RxJava stream decides whether
 * the button accepts clicks.
 */
package app.freetrial;

import com.google.android.material.button.MaterialButton;

import kotlin.jvm.internal.Intrinsics;

public final class ButtonEnabledConsumer<T> implements io.reactivex.functions.Consumer {
    public final MaterialButton button;

    public ButtonEnabledConsumer(MaterialButton materialButton) {
        this.button = materialButton;
    }

    @Override
    public void accept(Object obj) {
        Boolean bool = (Boolean) obj;
        MaterialButton materialButton = this.button;
        // A null emission throws a NullPointerException here, before the button is touched.
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        materialButton.setEnabled(bool.booleanValue());
    }
}
