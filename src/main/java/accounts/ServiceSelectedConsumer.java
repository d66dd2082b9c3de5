/*
 * RxJava consumer that ignores the emitted Service and clears the owning AccountsController's
 * selection on each emission.
 */
package accounts;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Consumer;

public final class ServiceSelectedConsumer<T> implements Consumer<Service> {

    public final AccountsController owner;

    public ServiceSelectedConsumer(AccountsController owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Service service) {
        this.owner.clearSelection();
    }
}
