/*
 * An action that, when the presenter has a service or default, blocks on fetching the thumbnail
 * URL and stores the result in the presenter's query field.
 */
package app.search;

import app.api.ImageUrlProvider;

public final class ServiceUrlAction implements io.reactivex.functions.Action {
    public final PublicationDetailsViewModel presenter;

    public ServiceUrlAction(PublicationDetailsViewModel publicationDetailsViewModel) {
        this.presenter = publicationDetailsViewModel;
    }

    @Override
    public final void run() {
        if (this.presenter.getServiceOrDefault() != null) {
            // blockingGet waits on the calling thread until the URL arrives.
            this.presenter.query = (String) ImageUrlProvider.fetchThumbnailUrls(this.presenter.getServiceOrDefault()).blockingGet();
        }
    }
}
