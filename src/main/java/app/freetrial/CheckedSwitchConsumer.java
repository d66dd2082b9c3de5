/*
 * Pushes each emitted Boolean into a switch's checked state, bracketing the change with the
 * controller's suppressCheckedChange flag, which ToggleCheckedListener reads before acting.
 */
package app.freetrial;

import androidx.appcompat.widget.SwitchCompat;

import kotlin.jvm.internal.Intrinsics;

public final class CheckedSwitchConsumer<T> implements io.reactivex.functions.Consumer {
    public final OemOrderViewController controller;
    public final SwitchCompat switchCompat;

    public CheckedSwitchConsumer(OemOrderViewController oemOrderViewController, SwitchCompat switchCompat) {
        this.controller = oemOrderViewController;
        this.switchCompat = switchCompat;
    }

    @Override
    public void accept(Object obj) {
        Boolean bool = (Boolean) obj;
        // Keeps the change listener from reacting while the state is set from code.
        this.controller.suppressCheckedChange = true;
        SwitchCompat switchCompat = this.switchCompat;
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        switchCompat.setChecked(bool.booleanValue());
        // Cleared right after setChecked, so only this synchronous update is ignored and later
        // user taps are handled again.
        this.controller.suppressCheckedChange = false;
    }
}
