/*
 * A Kotlin one-argument function that ignores its argument, asks the held PublicationsHubViewModel
 * to reload its hub and returns Unit.
 */
package app.search;

public final class ErrorHandler2 extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final PublicationsHubViewModel viewModel;

    public ErrorHandler2(PublicationsHubViewModel publicationsHubViewModel) {
        super(1);
        this.viewModel = publicationsHubViewModel;
    }

    @Override
    public Object invoke(Object obj) {
        // The argument is never read, so any value passed in triggers the same reload.
        this.viewModel.reloadHub();
        return kotlin.Unit.INSTANCE;
    }
}
