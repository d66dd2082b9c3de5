/*
 * Success consumer for the confirmation request: it posts each mapped Resource to the view model's
 * state; setValue needs the main thread, which the request's observeOn supplies.
 */
package checkout.sollavia;

import app.service.Resource;

import io.reactivex.functions.Consumer;

public final class ResultObserver<T> implements Consumer<Resource<Boolean>> {
    public final SollaViaViewModel viewModel;

    public ResultObserver(SollaViaViewModel sollaViaViewModel) {
        this.viewModel = sollaViaViewModel;
    }

    @Override
    public void accept(Resource<Boolean> v1) {
        this.viewModel.state.setValue(v1);
    }
}
