/*
 * Cancel button of the confirmation error dialog: closes it, marks the result delivered, posts an
 * unsuccessful SollaViaCompleted and finishes the fragment, so onDestroy posts nothing further.
 */
package app.sollavia;

import android.content.DialogInterface;

import app.bus.EventBus;

import app.events.SollaViaCompleted;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final SollaviaFragment fragment;

    public CancelClickListener(SollaviaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        this.fragment.resultDelivered = true;
        EventBus.INSTANCE.post(new SollaViaCompleted(false));
        this.fragment.finish();
    }
}
