/*
 * Cancel handler for a dialog tied to a running Rx subscription. Cancelling disposes the
 * subscription, marks the presenter's dialog as closed and then runs the given callback.
 */
package app.service;

import android.content.DialogInterface;

public final class DisposeOnCancelListener implements DialogInterface.OnCancelListener {
    public final AuthPresenter host;
    public final io.reactivex.disposables.Disposable subscription;
    public final Runnable onCancelled;

    public DisposeOnCancelListener(final AuthPresenter host, final io.reactivex.disposables.Disposable subscription, final Runnable onCancelled) {
        this.host = host;
        this.subscription = subscription;
        this.onCancelled = onCancelled;
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        final AuthPresenter host = this.host;
        final io.reactivex.disposables.Disposable subscription = this.subscription;
        final Runnable onCancelled = this.onCancelled;
        try {
            // Disposal comes first so the callback runs after the work is stopped. A throw from
            // dispose is swallowed, so the flag reset and the callback still run.
            subscription.dispose();
        } catch (final Throwable t) {
        }
        host.dialogShowing = false;
        onCancelled.run();
    }
}
