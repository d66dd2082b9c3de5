/*
 * Gives the splash screen its own logo image and a setup without caption text or tablet scaling,
 * and keeps the listener wiring and the progress/buttons states of BaseSplashFragment.
 * showProgress and showButtons are overridden to drive the logo through setLogoVisibility, which
 * loads or clears its drawable, and to leave the powered-by image alone. The view starts with an
 * empty logo and with the progress bar and powered-by image GONE. The saved state uses the same
 * key as the base but records whether the sign-in button is visible rather than the progress bar.
 */
package app.freetrial;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evsanor.lnc.android.R;

import kotlin.jvm.internal.Intrinsics;
import app.newsfeed.BaseController;

public final class SplashFragment extends BaseSplashFragment {
    /**
     * Same forwarding as the base: the listener decides the result, and it is false without a
     * listener.
     */
    @Override
    public boolean onResult(BaseController controller, int requestCode, Intent data) {
        BaseSplashFragment.SplashCallbacks splashCallbacks = this.listener;
        if (splashCallbacks != null) {
            return splashCallbacks.handleActivityResult(controller, requestCode, data);
        }
        return false;
    }

    /**
     * Unlike the base, this leaves powered_by_pressreader as it is and blanks the logo; the
     * buttons follow the same center_logo transition test.
     */
    @Override
    public void showProgress() {
        View view = getView();
        if (view != null) {
            View findViewById2 = view.findViewById(R.id.center_logo);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById<Relati\u2026Layout>(R.id.center_logo)");
            // Without a layout transition the buttons keep their space (invisible) instead of collapsing
            boolean z = ((RelativeLayout) findViewById2).getLayoutTransition() == null;
            setLogoVisibility(4);
            View findViewById3 = view.findViewById(R.id.caption);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "it.findViewById<View>(R.id.caption)");
            findViewById3.setVisibility(4);
            View findViewById4 = view.findViewById(R.id.splash_sign_in);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "it.findViewById<View>(R.id.splash_sign_in)");
            findViewById4.setVisibility(z ? 4 : 8);
            View findViewById5 = view.findViewById(R.id.splash_try_for_free);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "it.findViewById<View>(R.id.splash_try_for_free)");
            findViewById5.setVisibility(z ? 4 : 8);
            View findViewById6 = view.findViewById(R.id.progressBar);
            Intrinsics.checkNotNullExpressionValue(findViewById6, "it.findViewById<View>(R.id.progressBar)");
            findViewById6.setVisibility(0);
        }
    }

    /**
     * Like the base, but try-for-free is always VISIBLE whatever the app mode, the powered-by
     * image is untouched, and the logo drawable is reloaded.
     */
    @Override
    public void showButtons() {
        View view = getView();
        if (view != null) {
            setLogoVisibility(0);
            View findViewById = view.findViewById(R.id.caption);
            Intrinsics.checkNotNullExpressionValue(findViewById, "it.findViewById<View>(R.id.caption)");
            findViewById.setVisibility(0);
            View findViewById2 = view.findViewById(R.id.splash_sign_in);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "it.findViewById<View>(R.id.splash_sign_in)");
            findViewById2.setVisibility(0);
            View findViewById3 = view.findViewById(R.id.splash_try_for_free);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "it.findViewById<View>(R.id.splash_try_for_free)");
            findViewById3.setVisibility(0);
            View findViewById4 = view.findViewById(R.id.progressBar);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "it.findViewById<View>(R.id.progressBar)");
            findViewById4.setVisibility(8);
            View findViewById5 = view.findViewById(R.id.buttons_view);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "it.findViewById(R.id.buttons_view)");
            ViewGroup viewGroup = (ViewGroup) findViewById5;
            // Each container that has a layout transition gets a LayoutTransitionRemover listener;
            // containers without one are skipped.
            LayoutTransition layoutTransition = viewGroup.getLayoutTransition();
            if (layoutTransition != null) {
                layoutTransition.addTransitionListener(new LayoutTransitionRemover(viewGroup));
            }
            View findViewById6 = view.findViewById(R.id.center_logo);
            Intrinsics.checkNotNullExpressionValue(findViewById6, "it.findViewById(R.id.center_logo)");
            ViewGroup viewGroup2 = (ViewGroup) findViewById6;
            LayoutTransition layoutTransition2 = viewGroup2.getLayoutTransition();
            if (layoutTransition2 != null) {
                layoutTransition2.addTransitionListener(new LayoutTransitionRemover(viewGroup2));
            }
        }
    }

    /**
     * Sets the visibility of logo1 and keeps its image in step: VISIBLE (0) loads R.drawable.logo,
     * and any other value, such as INVISIBLE (4) or GONE (8), clears the drawable. It does nothing
     * before the view exists or when the layout has no logo1.
     */
    public final void setLogoVisibility(int i) {
        View view = getView();
        if (view != null) {
            ImageView imageView = (ImageView) view.findViewById(R.id.logo1);
            if (imageView != null) {
                imageView.setVisibility(i);
                if (i == 0) {
                    imageView.setImageResource(R.drawable.logo);
                } else {
                    imageView.setImageDrawable(null);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        View inflate = layoutInflater.inflate(R.layout.viewcontroller_splash, viewGroup, false);
        ((ImageView) inflate.findViewById(R.id.logo1)).setImageDrawable(null);
        // The progress bar and powered-by image start GONE whatever the layout declares, and the
        // logo starts without an image until showButtons loads it.
        View findViewById = inflate.findViewById(R.id.progressBar);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById<View>(R.id.progressBar)");
        findViewById.setVisibility(8);
        View findViewById2 = inflate.findViewById(R.id.powered_by_pressreader);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById<View>(R.id.powered_by_pressreader)");
        findViewById2.setVisibility(8);
        // The buttons forward to the listener read at click time, as in the base.
        inflate.findViewById(R.id.splash_try_for_free).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                BaseSplashFragment.SplashCallbacks splashCallbacks = SplashFragment.this.listener;
                if (splashCallbacks != null) {
                    splashCallbacks.onSubscribe();
                }
            }
        });
        inflate.findViewById(R.id.splash_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                BaseSplashFragment.SplashCallbacks splashCallbacks = SplashFragment.this.listener;
                if (splashCallbacks != null) {
                    splashCallbacks.onSignIn();
                }
            }
        });
        return inflate;
    }

    /**
     * Here the key holds whether sign-in was visible, so true selects showButtons, and false or a
     * missing key selects showProgress.
     */
    @Override
    public void onRestoreViewState(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(bundle, "savedViewState");
        boolean z = bundle.getBoolean(this.saveStateKey, false);
        if (!z) {
            showProgress();
        } else if (z) {
            showButtons();
        }
        super.onRestoreViewState(view, bundle);
    }

    @Override
    public void onSaveViewState(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(bundle, "outState");
        // Stores true only when splash_sign_in is VISIBLE; after showProgress it is INVISIBLE or
        // GONE, so false is stored.
        bundle.putBoolean(this.saveStateKey, view.findViewById(R.id.splash_sign_in).getVisibility() == 0);
        super.onSaveViewState(view, bundle);
    }
}
