/*
 * Runnable that fades a view's alpha from 1 to 0 over 1000 ms at a constant rate. Visibility is
 * left as it was, so the faded view stays VISIBLE.
 */
package app.radio4;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import kotlin.jvm.internal.Intrinsics;

public final class FadeOutRunnable implements Runnable {
    public final View view;

    @Override // java.lang.Runnable
    public final void run() {
        ObjectAnimator duration = ObjectAnimator.ofFloat(this.view, "alpha", 1.0f, 0.0f).setDuration(1000L);
        Intrinsics.checkNotNullExpressionValue(duration, "ObjectAnimator.ofFloat(v…f, 0f).setDuration(1000)");
        duration.setInterpolator(new LinearInterpolator());
        duration.start();
    }

    public FadeOutRunnable(View view2) {
        this.view = view2;
    }
}
