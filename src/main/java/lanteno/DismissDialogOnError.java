/*
 * Error consumer for the authorize call that closes the owner's progress dialog and ignores the
 * throwable it receives.
 */
package lanteno;


import io.reactivex.functions.Consumer;

public final class DismissDialogOnError<T> implements Consumer {
    public final ExternalAuthKeyRequester owner;

    @Override
    public void accept(Object it) {
        owner.dialog.dismiss();
    }

    public DismissDialogOnError(ExternalAuthKeyRequester owner) {
        this.owner = owner;
    }
}
