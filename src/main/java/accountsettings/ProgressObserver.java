/*
 * Toggles the fragment's progress dialog: only Boolean.TRUE shows it.
 */
package accountsettings;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressObserver<T> implements Observer<Boolean> {
    public final SettingsFragment fragment;

    public ProgressObserver(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean show) {
        // areEqual is null-safe, so a null emission goes to the hide branch instead of failing on
        // unboxing.
        if (Intrinsics.areEqual(show, Boolean.TRUE)) {
            fragment.showProgressDialog(null);
        } else {
            fragment.hideProgressDialog();
        }
    }
}
