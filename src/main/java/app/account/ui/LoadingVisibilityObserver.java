/*
 * Hides the fragment's sign-in view while the observed Boolean is TRUE, and shows it for false or
 * null.
 */
package app.account.ui;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class LoadingVisibilityObserver<T> implements Observer {

    public final BundlePaymentOptionsFragment fragment;

    public LoadingVisibilityObserver(BundlePaymentOptionsFragment bundlePaymentOptionsFragment) {
        this.fragment = bundlePaymentOptionsFragment;
    }

    @Override
    public void onChanged(Object obj) {
        Boolean bool = (Boolean) obj;
        BundlePaymentOptionsFragment bundlePaymentOptionsFragment = this.fragment;
        TextView signInView = bundlePaymentOptionsFragment.signInView;
        if (signInView != null) {
            // 4 is View.INVISIBLE, so the view keeps its layout space, and 0 is View.VISIBLE; a
            // missing sign-in view makes this a no-op.
            signInView.setVisibility((bool == null || !Intrinsics.areEqual(bool, Boolean.TRUE)) ? 0 : 4);
        }
    }
}
