/*
 * An Rx consumer that ignores the ServicePair it receives and asks the details fragment's view
 * model to reload, so every service event refreshes the page.
 */
package app.publications;

import app.events.ServicePair;

import io.reactivex.functions.Consumer;

public final class ServiceReloadConsumer implements Consumer<ServicePair> {
    public final PublicationDetailsFragment fragment;

    public ServiceReloadConsumer(PublicationDetailsFragment publicationDetailsFragment) {
        this.fragment = publicationDetailsFragment;
    }

    @Override
    public final void accept(ServicePair servicePair) {
        PublicationDetailsFragment.getViewModel(this.fragment).reload();
    }
}
