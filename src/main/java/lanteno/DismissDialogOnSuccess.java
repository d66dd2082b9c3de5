/*
 * Success consumer for the authorize call that closes the owner's progress dialog; the emitted
 * value is ignored.
 */
package lanteno;


import io.reactivex.functions.Consumer;

public final class DismissDialogOnSuccess<T> implements Consumer {
    public final ExternalAuthKeyRequester owner;

    @Override
    public void accept(Object service) {
        owner.dialog.dismiss();
    }

    public DismissDialogOnSuccess(ExternalAuthKeyRequester owner) {
        this.owner = owner;
    }
}
