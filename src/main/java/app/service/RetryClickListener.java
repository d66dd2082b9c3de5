/*
 * A dialog button handler that dismisses the dialog and refreshes the presenter to try again.
 */
package app.service;

import android.content.DialogInterface;

public class RetryClickListener implements DialogInterface.OnClickListener {
    public final MutableRef flag;
    public final AuthPresenter owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // flag.value must already hold a Boolean. The first click sets it to true, so later clicks
        // do nothing.
        if (((Boolean)this.flag.value).booleanValue()) {
            return;
        }
        this.flag.value = Boolean.valueOf(true);
        dialog.dismiss();
        this.owner.refresh();
    }

    public RetryClickListener(AuthPresenter owner, MutableRef flag) {
        this.owner = owner;
        this.flag = flag;
    }
}
