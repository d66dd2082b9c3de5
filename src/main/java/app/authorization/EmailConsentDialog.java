/*
 * Dialog controller that asks the user for email consent to a news digest and to promotions.
 * onCreateView builds a card whose two switches report to onCheckedChanged. That method stores
 * both flags and sends them together for the service read in the constructor; success posts a
 * settings event and analytics, and failure flips the switch back and shows a toast. The back key
 * and the continue button both finish the dialog and then notify the optional dismiss listener.
 */
package app.authorization;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;

import app.api.AccountApi;
import kotlin.jvm.internal.Intrinsics;
import app.analytics.DimensionUtils;
import app.bus.EventBus;
import androidx.core.content.ContextCompat;
import app.di.AppComponent2;
import app.events.AccountSettingChanged;
import app.newsfeed.BaseController;
import app.newsfeed.DialogContract;
import app.list.CardBuilder;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class EmailConsentDialog extends BaseController implements DialogContract, CompoundButton.OnCheckedChangeListener {
    /**
     * Optional; when it is null, closing the dialog notifies no one.
     */
    public OnDismissListener listener;
    /**
     * Both flags start false, and every switch change sends the pair, so each request carries the
     * current state of both switches.
     */
    public boolean newsConsent;
    public boolean promoConsent;
    /**
     * Read once in the constructor; the success handler requires it to be non-null.
     */
    public Service service;

    public EmailConsentDialog(Bundle bundle) {
        super(bundle);
        AppComponent2 serviceLocator = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        service = serviceLocator.getServiceRepository().getCurrentService();
    }

    @Override
    public void getDialogSize(int i, Point point) {
        Intrinsics.checkNotNullParameter(point, "outSize");
        View view = getView();
        // Leaves outSize unchanged when there is no view yet. The height is the larger of the
        // view's height and the minimum-height dimension capped at the screen height, plus 150dp.
        // For example, a 600px dimension, a 1920px screen and a 500px view give 600px plus 150dp.
        if (view != null) {
            int dimensionPixelOffset = view.getResources().getDimensionPixelOffset(R.dimen.onboarding_finished_dialog_min_height);
            View view2 = getView();
            int min = Math.min(dimensionPixelOffset, DimensionUtils.getScreenSize(view2 != null ? view2.getContext() : null).y);
            point.x = view.getResources().getDimensionPixelOffset(R.dimen.onboarding_finished_dialog_width);
            point.y = Math.max(view.getHeight(), min) + DimensionUtils.dpToPx(150);
        }
    }

    @Override
    public boolean handleBack() {
        // The back press is always consumed; the dialog finishes before the listener is called.
        finish();
        OnDismissListener onDismissListener = this.listener;
        if (onDismissListener == null) {
            return true;
        }
        onDismissListener.onDismiss();
        return true;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean z) {
        Intrinsics.checkNotNullParameter(compoundButton, "button");
        final String str;
        // Maps the switch id to its flag and an analytics label. An unknown id changes no flag but
        // still resends the current pair under "unknown".
        int id = compoundButton.getId();
        if (id == R.id.email_consent_news_switch) {
            this.newsConsent = z;
            str = "newsdigest";
        } else if (id == R.id.email_consent_offers_and_promo_switch) {
            this.promoConsent = z;
            str = "promo";
        } else {
            str = "unknown";
        }
        // Results are observed on the main thread, so the event, the toast and the switch changes
        // run there. The disposable is added to the controller's subscription set.
        getSubscription().add(AccountApi.updateNotifications(this.service, this.newsConsent, this.promoConsent).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
            @Override // app.rx.Action
            public final void run() {
                EventBus eventBus = EventBus.INSTANCE;
                Service currentService = EmailConsentDialog.this.service;
                Intrinsics.checkNotNull(currentService);
                AccountSettingChanged event = new AccountSettingChanged(currentService);
                eventBus.post(event);
                AppComponent2 serviceLocator = AppComponent2.getInstance();
                Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
                // Reports the label and the new value of the changed switch, not the pair.
                serviceLocator.analyticsTracker.trackEmailPermission(str, z);
            }
        }, new Consumer() {
            @Override // app.rx.Consumer
            public void accept(Object o) {
                Throwable throwable = (Throwable) o;
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                // Revert the switch without triggering this listener again
                compoundButton.setOnCheckedChangeListener(null);
                int buttonId = compoundButton.getId();
                boolean checked;
                // Inverting the stored flag undoes the failed change; for example, a news switch
                // turned on (flag true) goes back to false. An unknown id leaves the button
                // unchecked.
                if (buttonId == R.id.email_consent_news_switch) {
                    checked = !EmailConsentDialog.this.newsConsent;
                    EmailConsentDialog.this.newsConsent = checked;
                } else if (buttonId == R.id.email_consent_offers_and_promo_switch) {
                    checked = !EmailConsentDialog.this.promoConsent;
                    EmailConsentDialog.this.promoConsent = checked;
                } else {
                    checked = false;
                }
                compoundButton.setChecked(checked);
                // Reattaching after setChecked lets later user toggles reach this method again.
                compoundButton.setOnCheckedChangeListener(EmailConsentDialog.this);
                throwable.printStackTrace();
                Activity activity = EmailConsentDialog.this.getActivity();
                AppComponent2 serviceLocator = AppComponent2.getInstance();
                Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
                // The message text comes from the application context, while the toast is shown
                // against the dialog's activity.
                Toast.makeText(activity, serviceLocator.appContext.getString(R.string.error_network_error), Toast.LENGTH_LONG).show();
            }
        }));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        Context context = viewGroup.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "container.context");
        CardBuilder cardBuilder = new CardBuilder(context, 0, 0, false);
        String string = context.getResources().getString(R.string.news_digest);
        Intrinsics.checkNotNullExpressionValue(string, "context.resources.getString(R.string.news_digest)");
        String string2 = context.getResources().getString(R.string.news_digest_description);
        Intrinsics.checkNotNullExpressionValue(string2, "context.resources.getStr\u2026.news_digest_description)");
        String string3 = context.getResources().getString(R.string.offers_and_promotions);
        Intrinsics.checkNotNullExpressionValue(string3, "context.resources.getStr\u2026ng.offers_and_promotions)");
        String string4 = context.getResources().getString(R.string.offers_and_promotions_description);
        Intrinsics.checkNotNullExpressionValue(string4, "context.resources.getStr\u2026d_promotions_description)");
        // The promotions description is a format string filled in with the app name.
        String format = String.format(string4, new Object[]{context.getResources().getString(R.string.app_name)});
        cardBuilder.addImage(R.drawable.email_optin, 0, DimensionUtils.dpToPx(20), 0, 0);
        cardBuilder.addTitle(R.string.stay_up_to_date, 0, DimensionUtils.dpToPx(10), 0.0f, null, 0, 0, 0, 0, 0);
        cardBuilder.addDescription(R.string.get_latest_news_updates_and_new_issue_alerts, 0, DimensionUtils.dpToPx(30), 0, 0, DimensionUtils.dpToPx(35), DimensionUtils.dpToPx(35), 0, 0, 0, 0.0f, 0);
        // Both switches use this dialog as their listener and carry the ids that onCheckedChanged
        // and its error handler compare against.
        cardBuilder.addSwitch(string, string2, 0, DimensionUtils.dpToPx(12), this, 0, 0, R.id.email_consent_news_switch);
        cardBuilder.addSwitch(string3, format, 0, DimensionUtils.dpToPx(30), this, 0, 0, R.id.email_consent_offers_and_promo_switch);
        // The continue button finishes the dialog through DismissClickListener, which then
        // notifies the dismiss listener.
        cardBuilder.addButton(R.string.onboarding_continue, 0, DimensionUtils.dpToPx(2), new DismissClickListener(this), 0, 0, R.id.btn_yes);
        LinearLayout layout = cardBuilder.layout;
        layout.setGravity(Gravity.CENTER_VERTICAL);
        Object obj = ContextCompat.class;
        layout.setBackground(ContextCompat.getDrawable(context, R.drawable.banner_bg));
        // The card fills its parent and centres its content vertically on the banner background.
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return layout;
    }

    /**
     * Called after the dialog finishes, whether by the back key or the continue button.
     */
    public interface OnDismissListener {
        void onDismiss();
    }
}
