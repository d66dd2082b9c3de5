/*
 * An RxJava consumer that stores each SubscriptionState on the view model's current request, if
 * there is one, and then posts true to loadingState.
 */
package app.search;

import app.service.AuthPresenter;
import app.service.SubscriptionState;

public final class ProgressConsumer<T> implements io.reactivex.functions.Consumer {
    public final PublicationDetailsViewModel viewModel;

    public ProgressConsumer(PublicationDetailsViewModel publicationDetailsViewModel) {
        this.viewModel = publicationDetailsViewModel;
    }

    @Override
    public final void accept(Object o) {
        SubscriptionState subscriptionState = (SubscriptionState) o;
        PublicationDetailsViewModel viewModel = this.viewModel;
        AuthPresenter.AuthState request = viewModel.currentRequest;
        if (request != null) {
            request.subscriptionState = subscriptionState;
        }
        // This runs even when there is no current request and the state was dropped. postValue
        // hands the value to the main thread later, rather than setting it now.
        viewModel.loadingState.postValue(Boolean.TRUE);
    }
}
