package accounts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;

import app.clicks.ViewClickListener;
import app.di.AppComponent2;
import app.newsfeed.BaseController;

/**
 * Settings of one account (args: "service_name"; the current account without it): the
 * auto-download switch, which flips the account's opt-out (ViewClickListener kind 5). Cancelling
 * one of its bundles asks first (kind 6, BundleCancelListener).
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
        SwitchCompat autoDownload = new SwitchCompat(container.getContext());
        autoDownload.setText(R.string.auto_download_new_issues);
        autoDownload.setChecked(service != null && !service.getOptedOut());
        autoDownload.setEnabled(service != null);
        autoDownload.setOnClickListener(new ViewClickListener(this, autoDownload));
        layout.addView(autoDownload);
        return layout;
    }
}
