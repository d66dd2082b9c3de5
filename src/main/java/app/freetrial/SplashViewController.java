/*
 * Inflates a splash layout chosen by the "layoutId" argument and, when the layout contains the
 * powered-by label, both logos and the gradient background, repositions the gradient relative to
 * the logos before every draw. The pre-draw listener is registered only while the view is attached
 * to a window.
 */
package app.freetrial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.evsanor.lnc.android.R;

import app.analytics.DimensionUtils;
import kotlin.jvm.internal.Intrinsics;
import app.newsfeed.BaseController;

public final class SplashViewController extends BaseController {
    public SplashViewController(Bundle args) {
        super(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(container, "container");
        // The layout resource id comes from the arguments, so one controller serves different
        // splash layouts.
        View splashView = inflater.inflate(getArgs().getInt("layoutId"), container, false);
        Intrinsics.checkNotNullExpressionValue(splashView, "splashView");
        View poweredBy = splashView.findViewById(R.id.powered_by_pressreader);
        View logo = splashView.findViewById(R.id.logo);
        View logo2 = splashView.findViewById(R.id.logo2);
        View gradient = splashView.findViewById(R.id.gradient_background);
        // Layouts lacking any of the four views are returned unchanged, with no scaling or
        // positioning.
        if (poweredBy != null && logo != null && logo2 != null && gradient != null) {
            // On tablets the powered-by label is shrunk to 90 percent.
            if (DimensionUtils.isTablet()) {
                poweredBy.setScaleX(0.9F);
                poweredBy.setScaleY(0.9F);
            }

            final ViewTreeObserver.OnPreDrawListener preDrawListener =
                    new ViewTreeObserver.OnPreDrawListener() {
                        public final boolean onPreDraw() {
                            int width = gradient.getWidth();
                            float y = logo.getY();
                            // Integer halves are used: with logo y 100, logo2 y 40, logo2 height
                            // 61 and gradient width 301, the point is 100 + 40 + 30 = 170 and the
                            // gradient's y becomes 170 - 150 = 20.
                            float f = logo2.getY() + y + logo2.getHeight() / 2;
                            gradient.setY(f - width / 2);
                            // Returning true lets the pending draw go ahead.
                            return true;
                        }
                    };
            // Adding the listener on attach and removing it on detach ties it to the current
            // window's ViewTreeObserver.
            splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    v.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                }
            });
        }

        return splashView;
    }
}
