package app.authorization;

import android.view.View;

import app.messages.NewspaperHelper;

/**
 * Watches the sign-in pages: when the flipper changes height (another page, social buttons
 * added), the dialog hosting the screen is measured again, as RefreshLayoutRunnable does.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final AuthorizationController controller;

    public LayoutChangeListener(AuthorizationController controller) {
        this.controller = controller;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (bottom - top == oldBottom - oldTop || controller.getActivity() == null) {
            return;
        }
        NewspaperHelper.refreshDialogLayout(controller);
    }
}
