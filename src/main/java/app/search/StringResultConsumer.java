/*
 * An RxJava consumer that wraps each received string in a Success, with false as the second
 * argument, and sets it as the details view model's statusMessage.
 */
package app.search;

import app.service.Resource;

public final class StringResultConsumer<T> implements io.reactivex.functions.Consumer {
    public final PublicationDetailsViewModel viewModel;

    public StringResultConsumer(PublicationDetailsViewModel publicationDetailsViewModel) {
        this.viewModel = publicationDetailsViewModel;
    }

    @Override
    public final void accept(Object o) {
        String str = (String) o;
        this.viewModel.statusMessage.setValue(new Resource.Success<>(str, false));
    }
}
