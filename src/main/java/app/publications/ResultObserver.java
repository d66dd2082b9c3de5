/*
 * Observes a Resource of any type and, on each change, discards the value and has the details
 * fragment rebuild its content through the static updateContent.
 */
package app.publications;

import app.service.Resource;

public final class ResultObserver implements androidx.lifecycle.Observer<Resource<?>> {

    public final PublicationDetailsFragment viewController;

    public ResultObserver(PublicationDetailsFragment publicationDetailsFragment) {
        this.viewController = publicationDetailsFragment;
    }

    @Override
    public void onChanged(Resource<?> resource) {
        PublicationDetailsFragment.updateContent(this.viewController);
    }
}
