/*
 * Click handler that calls finish on the fragment, with no confirmation and no check of the
 * clicked view.
 */
package app.radio4;

import android.view.View;

public final class FinishClickListener implements View.OnClickListener {
    public final RadioFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.finish();
    }

    public FinishClickListener(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }
}
