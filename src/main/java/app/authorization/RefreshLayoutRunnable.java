/*
 * Posted to the main handler after the sign-in buttons are rebuilt. It refreshes the dialog layout
 * and requests a new layout of the root view, but only while the activity exists and is not
 * finishing.
 */
package app.authorization;

import android.app.Activity;
import android.view.ViewGroup;

import app.messages.NewspaperHelper;

public final class RefreshLayoutRunnable implements Runnable {
    public final SocialButtonsConsumer owner;

    public RefreshLayoutRunnable(SocialButtonsConsumer socialButtonsConsumer) {
        this.owner = socialButtonsConsumer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Activity it = this.owner.this$0.getActivity();
        if (it != null && !it.isFinishing()) {
            NewspaperHelper.refreshDialogLayout(this.owner.this$0);
            ViewGroup viewGroup = this.owner.this$0.rootView;
            if (viewGroup != null) {
                viewGroup.requestLayout();
            }
        }
    }
}
