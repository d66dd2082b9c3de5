/*
 * Click listener for a settings switch row that asks the service view model to start or stop the
 * subscription for one catalog item under one service.
 */
package accountsettings;

import android.view.View;

import app.registration.ServiceViewModel;

import com.evsanor.pressreader.android.accounts.payment.view.SettingsSwitchView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

public final class SettingsSwitchClickListener implements View.OnClickListener {
    public final SettingsSwitchView switchView;
    public final SettingsFragment host;
    public final CatalogItem item;
    public final Service service;

    public SettingsSwitchClickListener(SettingsSwitchView settingsSwitchView, SettingsFragment settingsFragment, CatalogItem catalogItem, Service service) {
        this.switchView = settingsSwitchView;
        this.host = settingsFragment;
        this.item = catalogItem;
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        ServiceViewModel serviceViewModel = this.host.getServiceViewModel();
        String cid = this.item.cid;
        Service currentService = this.service;
        // Requests the opposite of what the switch shows: unchecked sends enable = true and
        // checked sends false. The switch is not toggled here.
        boolean enable = !this.switchView.getSwitch().isChecked();
        serviceViewModel.startSubscription(cid, currentService, enable);
    }
}
