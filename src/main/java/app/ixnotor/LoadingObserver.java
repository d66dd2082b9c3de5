/*
 * Mirrors the view model's loading flag in the fragment's progress dialog.
 */
package app.ixnotor;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class LoadingObserver<T> implements Observer<Boolean> {
    public final IxnotorFragment fragment;

    public LoadingObserver(IxnotorFragment ixnotorFragment) {
        this.fragment = ixnotorFragment;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(Boolean bool) {
        // Only TRUE shows the dialog; false and null both hide it.
        if (Intrinsics.areEqual(bool, Boolean.TRUE)) {
            this.fragment.showProgressDialog(null);
        } else {
            this.fragment.hideProgressDialog();
        }
    }
}
