/*
 * Adapts a Kotlin Function0 to a scroll-changed listener. It runs the function on each scroll
 * change of the view tree while it stays registered.
 */
package app.authorization;

import android.view.ViewTreeObserver;

import kotlin.jvm.functions.Function0;

public final class ScrollAction implements ViewTreeObserver.OnScrollChangedListener {
    public final Function0 action;

    public ScrollAction(Function0 function0) {
        this.action = function0;
    }

    @Override // android.view.ViewTreeObserver.OnScrollChangedListener
    public final void onScrollChanged() {
        this.action.invoke();
    }
}
