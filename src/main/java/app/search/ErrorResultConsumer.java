/*
 * An RxJava error consumer that turns each Throwable into a status through ViewHelpers.errorState,
 * using the view model's app, and sets it as statusMessage.
 */
package app.search;

import app.messages.ViewHelpers;

public final class ErrorResultConsumer<T> implements io.reactivex.functions.Consumer {
    public final PublicationDetailsViewModel viewModel;

    public ErrorResultConsumer(PublicationDetailsViewModel publicationDetailsViewModel) {
        this.viewModel = publicationDetailsViewModel;
    }

    @Override
    public final void accept(Object o) {
        Throwable it = (Throwable) o;
        this.viewModel.statusMessage.setValue(ViewHelpers.errorState(it, this.viewModel.app));
    }
}
