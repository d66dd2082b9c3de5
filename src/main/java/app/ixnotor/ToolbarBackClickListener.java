/*
 * Toolbar navigation handler that sends a back press to the fragment's router.
 */
package app.ixnotor;

import android.view.View;

import com.bluelinelabs.conductor.Router;

public final class ToolbarBackClickListener implements View.OnClickListener {
    public final IxnotorFragment fragment;

    public ToolbarBackClickListener(IxnotorFragment ixnotorFragment) {
        this.fragment = ixnotorFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Router router = this.fragment.getRouter();
        // The click is ignored when the fragment has no router.
        if (router != null) {
            router.handleBack();
        }
    }
}
