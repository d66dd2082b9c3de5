/*
 * Error consumer for the confirmation request in SollaViaViewModel: it publishes a Failure
 * carrying the throwable's message to the view model's state LiveData.
 */
package checkout.sollavia;

import androidx.lifecycle.MutableLiveData;

import app.service.Resource;

import io.reactivex.functions.Consumer;

public final class ErrorObserver<T> implements Consumer<Throwable> {
    public final SollaViaViewModel viewModel;

    public ErrorObserver(SollaViaViewModel sollaViaViewModel) {
        this.viewModel = sollaViaViewModel;
    }

    @Override
    public void accept(Throwable v2) {
        MutableLiveData<Resource<Boolean>> state = this.viewModel.state;
        String str;

        // A null throwable or a null message yields an empty message, so the Failure never holds
        // null text.
        if (v2 == null || (str = v2.getMessage()) == null) {
            str = "";
        }
        state.setValue(new Resource.Failure<>(str, true, null, false, 12));
    }
}
