/*
 * Handles a tap on a subscription row by showing an alert titled with the item's title. Yes passes
 * the item to UnsubscribeConfirmListener, and No only dismisses the dialog.
 */
package app.ixnotor;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.lnc.android.R;

import app.preference.PreferenceAdapter;
import kotlin.jvm.internal.Intrinsics;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

public final class IxnotorItemListener implements PreferenceAdapter.OnPreferenceClickListener {
    public final IxnotorFragment fragment;

    public IxnotorItemListener(IxnotorFragment ixnotorFragment) {
        this.fragment = ixnotorFragment;
    }

    @Override
    public void onPreferenceClick(CatalogItem accountItem) {
        IxnotorFragment ixnotorFragment = this.fragment;
        Activity activity = ixnotorFragment.getActivity();
        // The fragment must be attached; a null activity throws here, before any dialog is built.
        Intrinsics.checkNotNull(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert);
        String title = accountItem.title;
        // The title is written straight into the builder's parameters rather than through
        // setTitle.
        builder.P.mTitle = title;
        builder.setMessage(R.string.btn_unsubscribe);
        builder.setPositiveButton(R.string.btn_yes, new UnsubscribeConfirmListener(ixnotorFragment, accountItem));
        builder.setNegativeButton(R.string.btn_no, DismissClickListener.INSTANCE);
        builder.show();
    }
}
