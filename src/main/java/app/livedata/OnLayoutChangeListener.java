package app.livedata;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Runs a block once, at the next layout of the view it is added to, then removes itself
 * (View.whenLaidOut's wait for a pending layout).
 */
public final class OnLayoutChangeListener implements View.OnLayoutChangeListener {

    public final Function1<View, Unit> block;

    public OnLayoutChangeListener(Function1<View, Unit> block) {
        this.block = block;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        view.removeOnLayoutChangeListener(this);
        block.invoke(view);
    }
}
