/*
 * Drives a splash screen that switches between a progress state (spinner shown, caption and
 * sign-in/try-for-free buttons hidden) and a buttons state, and forwards user actions and activity
 * results to an optional SplashCallbacks listener. onCreateView inflates the layout and wires the
 * two buttons to onSubscribe and onSignIn. showProgress and showButtons rewrite child visibilities
 * on the current view and do nothing before a view exists. The state survives view recreation:
 * onSaveViewState records whether the progress bar is visible, and onRestoreViewState replays the
 * matching show method. The layout transitions on the logo and button containers link the two show
 * methods, because showButtons arranges for them to be removed after they run, and that changes
 * how showProgress later hides the buttons.
 */
package app.freetrial;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.lnc.android.R;

import app.analytics.DimensionUtils;
import kotlin.jvm.internal.Intrinsics;
import app.di.AppComponent2;
import app.newsfeed.BaseController;
import app.newsfeed.FlowEndViewHolder;
import app.settings2.AppConfig;

public class BaseSplashFragment extends BaseController implements FlowEndViewHolder {
    /**
     * Read once, when the fragment is constructed, from the AppComponent2 singleton; showButtons
     * checks its app mode on every call.
     */
    public final AppConfig serviceLocator = AppComponent2.getInstance().getConfig();
    /**
     * Bundle key for the saved view state; in this class it holds whether the progress bar was
     * visible.
     */
    public final String saveStateKey = "splash_save_state";
    /**
     * Optional receiver for user actions and forwarded results. It is read at each event, so it
     * may be set or replaced after the view is built, and every caller skips the call when it is
     * null.
     */
    public SplashCallbacks listener;

    /**
     * Events reported by the splash screen and by the dialog listeners that hold this fragment;
     * the return value of handleActivityResult becomes the result of onResult.
     */
    public interface SplashCallbacks {
        boolean handleActivityResult(BaseController baseController, int i, Intent intent);

        void onCancelled();

        void onDismissed();

        void onSignIn();

        void onSubscribe();
    }

    /**
     * Hands the result to the listener unchanged, and reports false when no listener is set.
     */
    @Override
    public boolean onResult(BaseController from, int requestCode, Intent data) {
        SplashCallbacks splashCallbacks = this.listener;
        if (splashCallbacks != null) {
            return splashCallbacks.handleActivityResult(from, requestCode, data);
        }
        return false;
    }

    /**
     * Switches to the progress state. The way the buttons are hidden depends on whether
     * center_logo still has a layout transition. With a transition, both buttons become GONE and
     * powered_by_pressreader becomes VISIBLE. Without one (for example after the transition from
     * showButtons has run and been removed), the buttons become INVISIBLE and keep their space,
     * and powered_by_pressreader becomes GONE.
     */
    public void showProgress() {
        View view = getView();
        if (view != null) {
            View findViewById = view.findViewById(R.id.center_logo);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById<Relati\u2026Layout>(R.id.center_logo)");
            boolean z = false;
            boolean z2 = ((RelativeLayout) findViewById).getLayoutTransition() == null;
            View findViewById2 = view.findViewById(R.id.caption);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "it.findViewById<View>(R.id.caption)");
            findViewById2.setVisibility(4);
            View findViewById3 = view.findViewById(R.id.splash_sign_in);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "it.findViewById<View>(R.id.splash_sign_in)");
            findViewById3.setVisibility(z2 ? 4 : 8);
            View findViewById4 = view.findViewById(R.id.splash_try_for_free);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "it.findViewById<View>(R.id.splash_try_for_free)");
            findViewById4.setVisibility(z2 ? 4 : 8);
            View findViewById5 = view.findViewById(R.id.progressBar);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "it.findViewById<View>(R.id.progressBar)");
            findViewById5.setVisibility(0);
            View findViewById6 = view.findViewById(R.id.powered_by_pressreader);
            Intrinsics.checkNotNullExpressionValue(findViewById6, "it.findViewById<View>(R.id.powered_by_pressreader)");
            // z ends up as the opposite of z2, so the powered-by image shows only while
            // center_logo still has its transition.
            if (!z2) {
                z = true;
            }
            findViewById6.setVisibility(z ? 0 : 8);
        }
    }

    /**
     * Switches to the buttons state: the caption and sign-in become VISIBLE, and the progress bar
     * and powered-by image become GONE.
     */
    public void showButtons() {
        View view = getView();
        if (view != null) {
            View findViewById = view.findViewById(R.id.caption);
            Intrinsics.checkNotNullExpressionValue(findViewById, "it.findViewById<View>(R.id.caption)");
            findViewById.setVisibility(0);
            View findViewById2 = view.findViewById(R.id.splash_sign_in);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "it.findViewById<View>(R.id.splash_sign_in)");
            findViewById2.setVisibility(0);
            View findViewById3 = view.findViewById(R.id.splash_try_for_free);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "it.findViewById<View>(R.id.splash_try_for_free)");
            // Try-for-free is GONE in SDK mode and VISIBLE otherwise.
            findViewById3.setVisibility(this.serviceLocator.getAppMode().isSdkMode() ? 8 : 0);
            View findViewById4 = view.findViewById(R.id.progressBar);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "it.findViewById<View>(R.id.progressBar)");
            findViewById4.setVisibility(8);
            View findViewById5 = view.findViewById(R.id.powered_by_pressreader);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "it.findViewById<View>(R.id.powered_by_pressreader)");
            findViewById5.setVisibility(8);
            View findViewById6 = view.findViewById(R.id.buttons_view);
            Intrinsics.checkNotNullExpressionValue(findViewById6, "it.findViewById(R.id.buttons_view)");
            ViewGroup viewGroup = (ViewGroup) findViewById6;
            // When a container animates these visibility changes, a TransitionCleanupListener is
            // added so the container's transition is cleared once it finishes. After that,
            // showProgress sees center_logo without a transition and takes the INVISIBLE branch.
            // Containers without a transition are left as they are.
            LayoutTransition layoutTransition = viewGroup.getLayoutTransition();
            if (layoutTransition != null) {
                layoutTransition.addTransitionListener(new TransitionCleanupListener(viewGroup));
            }
            View findViewById7 = view.findViewById(R.id.center_logo);
            Intrinsics.checkNotNullExpressionValue(findViewById7, "it.findViewById(R.id.center_logo)");
            ViewGroup viewGroup2 = (ViewGroup) findViewById7;
            LayoutTransition layoutTransition2 = viewGroup2.getLayoutTransition();
            if (layoutTransition2 != null) {
                layoutTransition2.addTransitionListener(new TransitionCleanupListener(viewGroup2));
            }
        }
    }

    /**
     * Reports the sign-in screen to the analytics tracker on each attach; this is skipped when the
     * controller has no activity.
     */
    @Override
    public void onAttach(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onAttach(view);
        Activity activity = getActivity();
        if (activity != null) {
            AppComponent2 appComponent = AppComponent2.getInstance();
            Intrinsics.checkNotNullExpressionValue(appComponent, "ServiceLocator.getInstance()");
            appComponent.analyticsTracker.trackSignInScreen(activity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        // attachToRoot is false, so the view is returned unattached and the container only
        // supplies layout parameters.
        View inflate = layoutInflater.inflate(R.layout.viewcontroller_splash, viewGroup, false);
        // On tablets the powered-by image is drawn at 90% of its size on both axes.
        if (DimensionUtils.isTablet()) {
            ImageView imageView = (ImageView) inflate.findViewById(R.id.powered_by_pressreader);
            imageView.setScaleX(0.9f);
            imageView.setScaleY(0.9f);
        }
        // Both buttons forward to the listener as it is at click time; a click made before a
        // listener is set does nothing.
        inflate.findViewById(R.id.splash_try_for_free).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                SplashCallbacks splashCallbacks = BaseSplashFragment.this.listener;
                if (splashCallbacks != null) {
                    splashCallbacks.onSubscribe();
                }
            }
        });
        inflate.findViewById(R.id.splash_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                SplashCallbacks splashCallbacks = BaseSplashFragment.this.listener;
                if (splashCallbacks != null) {
                    splashCallbacks.onSignIn();
                }
            }
        });
        Resources resources = getResources();
        // The caption keeps its layout text when resources are unavailable, when the string is
        // empty, or when the layout has no caption view.
        String string = resources != null ? resources.getString(R.string.onboarding_splash_text) : null;
        if (!(string == null || string.length() == 0)) {
            TextView textView = (TextView) inflate.findViewById(R.id.caption);
            if (textView != null) {
                textView.setText(string);
            }
        }
        return inflate;
    }

    /**
     * Replays the saved state: true restores the progress state, and false or a missing key
     * restores the buttons state.
     */
    @Override
    public void onRestoreViewState(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(bundle, "savedViewState");
        boolean z = bundle.getBoolean(this.saveStateKey, false);
        if (z) {
            showProgress();
        } else if (!z) {
            showButtons();
        }
        super.onRestoreViewState(view, bundle);
    }

    @Override
    public void onSaveViewState(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(bundle, "outState");
        String str = this.saveStateKey;
        View findViewById = view.findViewById(R.id.progressBar);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById<View>(R.id.progressBar)");
        // Saves true only when the progress bar is VISIBLE (0); INVISIBLE (4) and GONE (8) both
        // save false.
        bundle.putBoolean(str, findViewById.getVisibility() == 0);
        super.onSaveViewState(view, bundle);
    }
}
