/*
 * Shows or hides the sign-in block on the settings screen as the observed flag changes, and wires
 * the sign-in action's click listener each time. A null flag changes nothing. Missing views are
 * skipped, because the fragment's view or the lookups can be null.
 */
package accountsettings;

import android.view.View;

import androidx.lifecycle.Observer;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsActionView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsBlockView;

import ui.ToolbarUtils;

public final class SignInObserver<T> implements Observer<Boolean> {
    public final SettingsFragment fragment;

    public SignInObserver(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean show) {
        if (show != null) {
            boolean visible = show;
            View view = fragment.getView();
            SettingsBlockView block = view == null ? null : (SettingsBlockView) view.findViewById(R.id.sign_in_block);
            if (block != null) {
                ToolbarUtils.setVisible(block, visible);
            }

            View view1 = fragment.getView();
            SettingsActionView actionView = view1 == null ? null : (SettingsActionView) view1.findViewById(R.id.sign_in_action_view);
            if (actionView != null) {
                // A new listener replaces the old one on every non-null emission, including false
                // when the block is hidden.
                actionView.setOnClickListener(new SignInClickListener(fragment));
            }
        }
    }
}
