package dialogs;

import android.view.View;

import app.newsfeed.BaseController;

/**
 * The close button of a dialog controller: closes the controller.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final BaseController controller;

    public DismissClickListener(BaseController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.finish();
    }
}
