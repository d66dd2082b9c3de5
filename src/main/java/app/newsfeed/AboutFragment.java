/*
 * Builds the About screen: it creates an AboutInfo from the dependency container, inflates the
 * layout, fills in the logo and version text, and wires the social, privacy, legal and optional
 * online-view buttons to URLs read from AppConfig. Every click goes through
 * getPageController().openUrl with the host activity. The version label records tap times in
 * versionClickTimer to unlock developer settings. An attach listener moves the gradient background
 * on every pre-draw and scroll while the view is in a window.
 */
package app.newsfeed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanor.lnc.android.R;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import app.di.AppComponent2;
import kotlin.Unit;
import app.di.AppProviderFactory;
import app.di2.AppComponent;
import app.di.ComponentHolder;
import app.di.AppComponentInterface;
import kotlin.jvm.functions.Function0;
import app.messages.ServiceLocatorKt;
import app.settings.LocationSettingsFragment;
import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;
import app.state.AboutInfo;

public final class AboutFragment extends BaseController {
    /**
     * Read once when the fragment is constructed; each URL and OEM setting below is fetched from
     * it on demand, so the privacy and legal links use the value current at click time.
     */
    public final AppConfig config = AppComponent2.getInstance().getConfig();
    /**
     * Tap times in milliseconds; the click handler trims it to the newest three and clears it
     * after a successful unlock.
     */
    public ArrayList<Long> versionClickTimer = new ArrayList();
    /**
     * Set in onCreateView only when ComponentHolder.instance is present; if it stays null the
     * method ends by throwing an uninitialized-property exception.
     */
    public AboutInfo aboutViewModel;

    /**
     * A null view is ignored. A null or empty URL hides the button. Otherwise the
     * button is shown and opens the URL on click.
     */
    public final void bindLinkButton(final View view, final String str) {
        if (view != null) {
            if (str == null || str.length() == 0) {
                view.setVisibility(View.GONE);
                return;
            }
            view.setVisibility(View.VISIBLE);
            // setOnClickListener replaces any earlier listener, so rebinding the same view
            // switches it to the new URL.
            view.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    AboutFragment.this.getPageController().openUrl(AboutFragment.this.getActivity(), str);
                }
            });
        }
    }

    /**
     * Shared by the privacy-policy and legal click handlers, so they open through the same page
     * controller as the link buttons.
     */
    public final void openUrl(String str) {
        getPageController().openUrl(getActivity(), str);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        // With no component in ComponentHolder, no AboutInfo is built here and control falls
        // through to the exception at the end of the method.
        AppComponentInterface componentInstance = ComponentHolder.instance;
        if (componentInstance != null) {
            AppComponent applicationComponent = (AppComponent) componentInstance;
            Object helpers = applicationComponent;
            Context provideContext = applicationComponent.context.get();
            DeviceIdProvider deviceIdProvider = applicationComponent.deviceIdProvider.get();
            Objects.requireNonNull(helpers);
            // A null provider fails here, before AboutInfo is constructed.
            Intrinsics.checkNotNullParameter(deviceIdProvider, "generalInfo");
            this.aboutViewModel = new AboutInfo(provideContext, deviceIdProvider);
        }
        View inflate = layoutInflater.inflate(R.layout.pr_about, viewGroup, false);
        AboutInfo aboutInfo = this.aboutViewModel;
        if (aboutInfo != null) {
            // The logo is optional: a null logoResId, or a layout without logo2, leaves the image
            // as inflated.
            Number number = aboutInfo.logoResId;
            if (number != null) {
                int intValue = number.intValue();
                ImageView imageView = (ImageView) inflate.findViewById(R.id.logo2);
                if (imageView != null) {
                    imageView.setImageResource(intValue);
                }
            }
            bindLinkButton(inflate.findViewById(R.id.button_facebook), this.config.getAboutInfoSettings().getFacebookUrl());
            bindLinkButton(inflate.findViewById(R.id.button_twitter), this.config.getAboutInfoSettings().getTwitterUrl());
            bindLinkButton(inflate.findViewById(R.id.button_instagram), this.config.getAboutInfoSettings().getInstagramUrl());
            bindLinkButton(inflate.findViewById(R.id.button_youtube), this.config.getAboutInfoSettings().getYoutubeUrl());
            // Unlike the social buttons, these two are never hidden; the URL is read from config
            // at click time and passed to openUrl without any empty check.
            inflate.findViewById(R.id.button_privacy_policy).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    AboutFragment aboutFragment = AboutFragment.this;
                    aboutFragment.openUrl(aboutFragment.config.getAboutInfoSettings().getPrivacyPolicyUrl());
                }
            });
            inflate.findViewById(R.id.button_legal).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    AboutFragment aboutFragment = AboutFragment.this;
                    aboutFragment.openUrl(aboutFragment.config.getAboutInfoSettings().getLegalUrl());
                }
            });
            // The online-view button is bound only when the config places it on the About screen;
            // in any other location it is hidden, even if a URL is set.
            if (this.config.getOemBuildParams().getOnlineViewParams().getLocation() == AppConfig.OnlineViewLocation.About) {
                TextView textView = (TextView) inflate.findViewById(R.id.button_online_view_text);
                if (textView != null) {
                    textView.setText(this.config.getOemBuildParams().getOnlineViewParams().getOnlineViewTitle());
                }
                bindLinkButton(inflate.findViewById(R.id.button_online_view), this.config.getOemBuildParams().getOnlineViewParams().getOnlineViewUrl());
            } else {
                View findViewById = inflate.findViewById(R.id.button_online_view);
                if (findViewById != null) {
                    findViewById.setVisibility(View.GONE);
                }
            }
            TextView textView2 = (TextView) inflate.findViewById(R.id.version);
            // A layout without the version view fails here, not later inside the click handler.
            Intrinsics.checkNotNullExpressionValue(textView2, "findViewById<TextView>(R.id.version)");
            AboutInfo aboutInfo2 = this.aboutViewModel;
            if (aboutInfo2 != null) {
                textView2.setText(aboutInfo2.versionText);
                // Three quick taps on the version open the developer settings
                ((TextView) inflate.findViewById(R.id.version)).setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        AboutFragment.this.versionClickTimer.add(Long.valueOf(System.currentTimeMillis()));
                        // Only the last three taps are kept, oldest dropped first, so the check
                        // below compares the first and third of three.
                        while (AboutFragment.this.versionClickTimer.size() > 3) {
                            AboutFragment.this.versionClickTimer.remove(0);
                        }
                        if (AboutFragment.this.versionClickTimer.size() >= 3) {
                            long longValue = AboutFragment.this.versionClickTimer.get(0).longValue();
                            ArrayList<Long> arrayList = AboutFragment.this.versionClickTimer;
                            Object obj = arrayList.get(arrayList.size() - 1);
                            Intrinsics.checkNotNullExpressionValue(obj, "versionClickTimer.get(versionClickTimer.size - 1)");
                            // Passes when the span from the oldest tap to the newest, divided by
                            // the tap count, is at most 2000 ms, so three taps within 6000 ms
                            // unlock. Example: taps at 0, 1000 and 2500 ms give 2500 / 3 ≈ 833,
                            // which passes; taps at 0, 3000 and 7000 give 7000 / 3 ≈ 2333, which
                            // does not.
                            if (((((float) (Math.abs(longValue - ((Number) obj).longValue()) * 1)) * 1.0f) / ((float) AboutFragment.this.versionClickTimer.size())) <= ((float) 2000)) {
                                // After clearing, another unlock needs three fresh taps.
                                AboutFragment.this.versionClickTimer.clear();
                                AboutFragment aboutFragment = AboutFragment.this;
                                Objects.requireNonNull(aboutFragment);
                                // The flag is set before the developer settings screen is opened
                                // through the router.
                                LocationSettingsFragment.developerMode = true;
                                ServiceLocatorKt.getServiceLocator("ServiceLocator.getInstance()").openDeveloperSettings(aboutFragment.getRouter());
                            }
                        }
                    }
                });
                final View view = inflate;
                // Keeps the gradient background centred on the logo
                final Function0 logoAlignment = new Function0() {
                    public Object invoke() {
                        int[] iArr = new int[2];
                        ((ImageView) view.findViewById(R.id.logo1)).getLocationInWindow(iArr);
                        // iArr[1] is the top edge of the logo in window coordinates, read again on
                        // each call.
                        int i = iArr[1];
                        View findViewById = view.findViewById(R.id.gradient_background);
                        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById<ImageView>(R.id.gradient_background)");
                        int width = ((ImageView) findViewById).getWidth();
                        View findViewById2 = view.findViewById(R.id.logo1);
                        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById<ImageView>(R.id.logo1)");
                        // Centre line of the logo; the integer division drops half a pixel for odd
                        // heights. The gradient's top is then placed half its width above this
                        // line. Example: logo top 300 and height 200 give a centre of 400, and a
                        // gradient width of 600 gives setY(100).
                        float height = ((float) i) + (((ImageView) findViewById2).getHeight() / 2);
                        View findViewById3 = view.findViewById(R.id.gradient_background);
                        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById<ImageView>(R.id.gradient_background)");
                        ((ImageView) findViewById3).setY(height - (width / 2));
                        return Unit.INSTANCE;
                    }
                };
                final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                    public final boolean onPreDraw() {
                        logoAlignment.invoke();
                        // Returning true lets the pending draw go ahead after the move.
                        return true;
                    }
                };
                final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
                    public final void onScrollChanged() {
                        logoAlignment.invoke();
                    }
                };
                // Both listeners are added to the window's observer on attach and removed on
                // detach, so a detached view is no longer repositioned.
                inflate.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    public void onViewAttachedToWindow(View v) {
                        v.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
                        v.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
                    }

                    public void onViewDetachedFromWindow(View v) {
                        v.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                        v.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
                    }
                });
                return inflate;
            }
            // Reached only when aboutViewModel is null at this point.
            Intrinsics.throwUninitializedPropertyAccessException("aboutViewModel");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("aboutViewModel");
        throw null;
    }
}
