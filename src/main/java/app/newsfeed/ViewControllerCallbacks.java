/*
 * Listener for the news feed's smart flow view. It keeps the fragment's stored mode in step with
 * the view and hides the progress bar once a page loads. On tablets it offers a popup about making
 * the news feed the start screen. It also forwards article, comment and home-screen edit requests
 * to the fragment. View work is posted with runOnUiThread and skipped when the activity is missing
 * or finishing. The fragment's mode field must be set before mode or title callbacks arrive, or
 * they throw.
 */
package app.newsfeed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import app.analytics.DimensionUtils;
import app.article.Article;
import app.article4.ArticleView;
import app.content.Attachment;
import app.di.AppComponent2;
import app.prefs.PreferenceUtils;
import app.nav.ViewNavigator;
import app.service.SettingsLookup;
import app.settings2.AppSettings;
import kotlin.jvm.internal.Intrinsics;

public final class ViewControllerCallbacks extends ArticleHtmlWebViewRoot.Listener {
    /**
     * Fragment whose mode, progress bar, firstLoad flag and smart flow view these callbacks read
     * and update.
     */
    public final NewsFeedFragment controller;
    /**
     * Root layout that holds the popup and tint views; its context is also used to find the
     * activity for back presses.
     */
    public final View rootView;

    @Override
    public void onBack() {
        // Back goes to the activity found from the root view's context; if none is found, nothing
        // happens.
        Activity activity = ViewNavigator.ContextHelper.findActivityIn(rootView.getContext());
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onModeChanged(SmartFlowView.SmartFlowMode smartFlowMode) {
        Intrinsics.checkNotNullParameter(smartFlowMode, "m");
        SmartFlowView.SmartFlowMode currentMode = controller.mode;
        // An unset stored mode is an error here; the callback's mode is never adopted in its
        // place.
        if (currentMode == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mode");
            throw null;
        } else {
            if (currentMode != smartFlowMode) {
                controller.mode = smartFlowMode;
            }
        }
    }

    @Override
    public void onPageLoaded() {
        // Without an attached activity the event is dropped and nothing is posted.
        Activity activity = controller.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    Activity activitys = controller.getActivity();
                    // Checked again on the UI thread because the activity can detach or finish
                    // between posting and running.
                    if (activitys != null && !activitys.isFinishing()) {
                        NewsFeedFragment owner = controller;
                        owner.updateState(true);
                        View view = owner.progressBar;
                        // The progress bar reference is cleared after hiding, so later page loads
                        // skip this block.
                        if (view != null) {
                            view.setVisibility(View.GONE);
                            owner.progressBar = null;
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onContentShown() {
        Activity activity = controller.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    Activity activitys = controller.getActivity();
                    if (activitys != null && !activitys.isFinishing()) {
                        NewsFeedFragment controllers = controller;
                        View viewss = rootView;
                        // The popup is only considered on tablets, while firstLoad is still set
                        // and the view shows TopNews mode.
                        if (controllers.firstLoad && DimensionUtils.isTablet()) {
                            ArticleView articleView = controllers.smartFlowView;
                            SmartFlowView.SmartFlowMode smartFlowMode = articleView != null ? articleView.getMode() : null;
                            if (smartFlowMode == SmartFlowView.SmartFlowMode.TopNews) {
                                AppComponent2 service = AppComponent2.getInstance();
                                Intrinsics.checkNotNullExpressionValue(
                                        service,
                                        "ServiceLocator.getInstance()"
                                );
                                AppSettings userSettings = service.getUserSettings();
                                Intrinsics.checkNotNullExpressionValue(
                                        userSettings,
                                        "ServiceLocator.getInstance().userSettings"
                                );
                                // Users whose start activity is already Newsfeed are never asked.
                                if (!Intrinsics.areEqual(userSettings.getUserStartActivity(), "Newsfeed")) {
                                    AppSettings user = SettingsLookup.getUserSettings(
                                            "ServiceLocator.getInstance()",
                                            "ServiceLocator.getInstance().userSettings"
                                    );
                                    // The ask preference works in two steps. An unset value (-1)
                                    // is stored as 1 and nothing is shown, so the popup appears on
                                    // a later content-shown event while firstLoad is still true.
                                    // Any stored value other than -1 or 1 suppresses the popup.
                                    int val = user.mainPrefs.getInt("user_start_activity_ask", -1);
                                    if (val == -1) {
                                        PreferenceUtils.putInt(
                                                SettingsLookup.getUserSettings(
                                                        "ServiceLocator.getInstance()",
                                                        "ServiceLocator.getInstance().userSettings"
                                                ).mainPrefs,
                                                "user_start_activity_ask",
                                                1
                                        );
                                    } else if (val == 1) {
                                        // Cleared before the popup is shown, so later
                                        // content-shown events skip it until firstLoad is set
                                        // again.
                                        controllers.firstLoad = false;
                                        View view1 = viewss.findViewById(R.id.popup);
                                        View view2 = viewss.findViewById(R.id.tint);
                                        // measure(0, 0) passes unspecified specs, which gives the
                                        // popup's natural height before layout. That height is the
                                        // slide distance and is also passed to the three listeners
                                        // below.
                                        view1.measure(0, 0);
                                        int i = view1.getMeasuredHeight();
                                        // The yes button, the no button and touches on the tint
                                        // each get the fragment, the popup, its height and the
                                        // tint view.
                                        View view3 = view1.findViewById(R.id.btn_yes);
                                        if (view3 != null) {
                                            view3.setOnClickListener(new NewsfeedStartListener(controllers, view1, i, view2));
                                        }
                                        View view4 = view1.findViewById(R.id.btn_no);
                                        if (view4 != null) {
                                            view4.setOnClickListener(new NewsfeedAskListener(controllers, view1, i, view2));
                                        }
                                        view2.setOnTouchListener(new PopupTouchListener(controllers, view1, i, view2));
                                        // Slides the popup up from i pixels below its final place
                                        // to zero offset. Example: a 300-pixel popup starts 300
                                        // pixels lower and decelerates into place over 1000 ms.
                                        TranslateAnimation translateanimation = new TranslateAnimation(
                                                0.0F,
                                                0.0F,
                                                (float) i,
                                                0.0F
                                        );
                                        translateanimation.setDuration(1000L);
                                        translateanimation.setInterpolator(new DecelerateInterpolator());
                                        translateanimation.setAnimationListener(new TintAnimationListener(view2));
                                        view1.startAnimation(translateanimation);
                                        // Made visible right after the animation starts, so it is
                                        // drawn from the offset start position.
                                        view1.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void showComments(Article article, Attachment attachment) {
        Intrinsics.checkNotNullParameter(article, "article");
        // Comments and requested articles go to the fragment's smart flow view; if that view is
        // null, they are dropped.
        ArticleView article1 = controller.smartFlowView;
        if (article1 != null) {
            article1.openComment(article, attachment);
        }
    }

    @Override
    public void onArticleRequested(Article article) {
        Intrinsics.checkNotNullParameter(article, "article");
        ArticleView article1 = controller.smartFlowView;
        if (article1 != null) {
            article1.openArticle(article);
        }
    }

    @Override
    public void onEditInterests() {
        // Each edit callback opens the home screen with a mode string.
        controller.openHomeScreen("MODE_EDIT_INTERESTS");
    }

    @Override
    public void onEditPublications() {
        controller.openHomeScreen("MODE_EDIT_PUBLICATIONS");
    }

    @Override
    public void onAddInterests(boolean flag) {
        // When the flag is false, the home screen opens with a null mode.
        controller.openHomeScreen(flag ? "MODE_ADD_INTERESTS" : null);
    }

    @Override
    public void onTitleChanged(String titleBar, boolean flag) {
        Intrinsics.checkNotNullParameter(titleBar, "titleBar");
        // Empty titles are ignored. The title text is never displayed here; it only triggers a
        // resync of the stored mode from the view.
        if (!TextUtils.isEmpty(titleBar)) {
            Activity activity = controller.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        NewsFeedFragment controllers = controller;
                        ArticleView articleView = controllers.smartFlowView;
                        if (articleView != null) {
                            SmartFlowView.SmartFlowMode smartFlowMode = controllers.mode;
                            // An unset stored mode throws on the UI thread.
                            if (smartFlowMode == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mode");
                                throw null;
                            }
                            // Example: a stored mode of Similar with the view in TopNews sets the
                            // stored mode to TopNews; equal modes leave it unchanged.
                            if (smartFlowMode != articleView.getMode()) {
                                SmartFlowView.SmartFlowMode model = articleView.getMode();
                                Intrinsics.checkNotNullExpressionValue(model, "it.mode");
                                controllers.mode = model;
                            }
                        }
                    }
                });
            }
        }
    }

    public ViewControllerCallbacks(NewsFeedFragment controller, View rootView) {
        this.controller = controller;
        this.rootView = rootView;
    }
}
