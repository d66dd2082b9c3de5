/*
 * Asks the user to confirm cancelling one bundle product before anything else happens. On click it
 * wraps the block view's context in the alert dialog theme and shows a yes/no dialog. The yes
 * button gets a ProductPurchaseListener built from the fragment and this product, and no uses the
 * shared DismissDialogListener instance.
 */
package accountsettings;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsBlockView;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import app.bundles2.UserBundleProduct;

public final class CancelClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;
    public final SettingsBlockView blockView;
    public final UserBundleProduct item;

    public CancelClickListener(SettingsFragment fragment, SettingsBlockView blockView, UserBundleProduct item) {
        this.fragment = fragment;
        this.blockView = blockView;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        SettingsFragment settingsFragment = fragment;
        // The dialog context comes from the block view this listener was attached to, and the
        // not-null check throws if that view returns no context.
        Context context = blockView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "productView.context");
        UserBundleProduct userBundleProduct = item;
        Objects.requireNonNull(settingsFragment);
        Context contextThemeWrapper = new ContextThemeWrapper(context, R.style.Theme_Pressreader_Info_Dialog_Alert);
        new AlertDialog.Builder(contextThemeWrapper).setTitle(R.string.confirmation).setMessage(R.string.bundle_product_cancel).setPositiveButton(R.string.btn_yes, new ProductPurchaseListener(settingsFragment, userBundleProduct)).setNegativeButton(R.string.btn_no, DismissDialogListener.INSTANCE).show();
    }
}
