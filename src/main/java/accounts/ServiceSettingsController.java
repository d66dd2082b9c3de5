package accounts;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.bluelinelabs.conductor.RouterTransaction;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.analytics.DimensionUtils;
import app.api.AccountApi;
import app.clicks.ViewClickListener;
import app.di.AppComponent2;
import app.newsfeed.BaseController;
import app.newsfeed.DialogHostController;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Settings of one account (args: "service_name"; the current account without it): the
 * auto-download switch, which flips the account's opt-out (ViewClickListener kind 5). Cancelling
 * one of its bundles asks first (kind 6, BundleCancelListener). A signed-in user's account also
 * leads to its personal info and its password, each a dialog on the dialog router.
 */
public class ServiceSettingsController extends BaseController {
    public final Service service;

    public ServiceSettingsController(Bundle args) {
        super(args);
        String name = args != null ? args.getString("service_name") : null;
        Service found = name != null ? AppComponent2.getInstance().getServiceRepository().findServiceByKey(name) : null;
        this.service = found != null ? found : AppComponent2.getInstance().getServiceRepository().getCurrentService();
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        LinearLayout layout = new LinearLayout(container.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The page covers the screen it opens over, and takes the touches meant for it.
        layout.setBackgroundColor(Color.WHITE);
        layout.setClickable(true);
        layout.setPadding(DimensionUtils.dpToPx(16), DimensionUtils.dpToPx(8), DimensionUtils.dpToPx(16), 0);
        SwitchCompat autoDownload = new SwitchCompat(container.getContext());
        autoDownload.setText(R.string.auto_download_new_issues);
        autoDownload.setTextColor(ContextCompat.getColor(container.getContext(), R.color.text_primary));
        autoDownload.setChecked(service != null && !service.getOptedOut());
        autoDownload.setEnabled(service != null);
        autoDownload.setOnClickListener(new ViewClickListener(this, autoDownload));
        layout.addView(autoDownload);
        if (service != null && service.isRegisteredUser()) {
            // The form shows the account's own e-mail alerts: its profile is read first, as Main's start reads it
            // (a sign-in inside the app leaves them unread); without an answer it shows what the account holds.
            layout.addView(entry(container.getContext(), R.string.personal_info, R.id.button_personal_info, view ->
                    AccountApi.getProfile(service).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::openPersonalInfo, error -> openPersonalInfo(service.userInfo))));
            layout.addView(entry(container.getContext(), R.string.change_password, R.id.button_change_password, view -> {
                Bundle args = new Bundle();
                args.putParcelable("preferred_service", service);
                args.putParcelable("user_info", service.userInfo);
                openDialog(getPageController().viewControllerFactory.createLogoutRequest(args));
            }));
        }
        return layout;
    }

    private static TextView entry(Context context, int title, int id, View.OnClickListener listener) {
        TextView entry = new TextView(context);
        entry.setId(id);
        entry.setText(title);
        entry.setTextSize(16);
        entry.setTextColor(ContextCompat.getColor(context, R.color.text_primary));
        entry.setGravity(Gravity.CENTER_VERTICAL);
        entry.setMinHeight(DimensionUtils.dpToPx(48));
        entry.setOnClickListener(listener);
        return entry;
    }

    /** The personal-info form of the account, showing this profile; not once the page is gone. */
    private void openPersonalInfo(UserInfo userInfo) {
        if (!isAttached()) {
            return;
        }
        Bundle args = new Bundle();
        args.putParcelable("user_info", userInfo);
        args.putLong("preferred_service", service.serviceId);
        openDialog(getPageController().viewControllerFactory.createSyncRequest(args));
    }

    /** The account's form in a dialog host on the dialog router. */
    private void openDialog(BaseController form) {
        getDialogRouter().pushController(RouterTransaction.with(new DialogHostController(form))
                .pushChangeHandler(getPageController().createTransition(true)));
    }
}
