/*
 * Refreshes the auto-download switches that the subscription list stored in the fragment's switch
 * map whenever a list of catalog items arrives. For each stored cid it searches the list for an
 * item with that cid. The switch is checked only when an item is found and the view model reports
 * a subscription for that item's cid and productId; otherwise it is unchecked. A null resource or
 * null list changes nothing.
 */
package accountsettings;

import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.accounts.payment.view.SettingsSwitchView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import app.service.Resource;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

public final class SwitchStateObserver<T> implements Observer<Resource> {
    public final SettingsFragment fragment;

    public SwitchStateObserver(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Resource resource) {
        if (resource != null) {
            List<CatalogItem> dataItems = (List<CatalogItem>) resource.getValue();
            if (dataItems != null) {
                for (Map.Entry<String, SettingsSwitchView> entry : fragment.switches.entrySet()) {
                    Iterator<CatalogItem> it = dataItems.iterator();
                    CatalogItem match;
                    while (true) {
                        if (!it.hasNext()) {
                            match = null;
                            break;
                        }
                        match = it.next();
                        if (Intrinsics.areEqual(match.cid, (String) entry.getKey())) {
                            break;
                        }
                    }

                    CatalogItem accountItem = match;
                    // A missing item unchecks its switch rather than leaving the old state, so a
                    // switch stays on only while its item is in the latest list.
                    boolean isChecked = accountItem != null && fragment.getViewModel().hasSubscription(accountItem.cid, accountItem.productId);
                    fragment.setSwitchChecked(entry.getValue().getSwitch(), isChecked);
                }
            }
        }
    }
}
