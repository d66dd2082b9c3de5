/*
 * Click listener that has the settings fragment's page controller open the order screen for one
 * catalog item, given by its cid and issue date, on the fragment's dialog router.
 */
package accountsettings;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

public final class OpenItemClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;
    public final CatalogItem item;

    public OpenItemClickListener(SettingsFragment settingsFragment, CatalogItem catalogItem) {
        this.fragment = settingsFragment;
        this.item = catalogItem;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getPageController().openOrderOnDateOnly(this.fragment.getDialogRouter(), this.item.cid, this.item.issueDate);
    }
}
