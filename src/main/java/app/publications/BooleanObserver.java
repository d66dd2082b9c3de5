/*
 * Observes a Boolean and, only when the emitted value is null, stores the hub controller's
 * shouldShowLocationRationale() result in the view model's getIsSignedIn() value; non-null values
 * are ignored.
 */
package app.publications;

public final class BooleanObserver implements androidx.lifecycle.Observer<Boolean> {

    public final PublicationsHubController viewController;

    public BooleanObserver(PublicationsHubController publicationsHubController) {
        this.viewController = publicationsHubController;
    }

    @Override
    public void onChanged(Boolean bool) {
        if (bool == null) {
            this.viewController.viewModel.getIsSignedIn().setValue(this.viewController.shouldShowLocationRationale());
        }
    }
}
