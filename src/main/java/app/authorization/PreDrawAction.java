/*
 * Adapts a Kotlin Function0 to a pre-draw listener. It runs the function before each draw pass
 * while registered and returns true so drawing goes ahead.
 */
package app.authorization;

import android.view.ViewTreeObserver;

import kotlin.jvm.functions.Function0;

public final class PreDrawAction implements ViewTreeObserver.OnPreDrawListener {
    public final Function0 action;

    public PreDrawAction(Function0 function0) {
        this.action = function0;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        this.action.invoke();
        return true;
    }
}
