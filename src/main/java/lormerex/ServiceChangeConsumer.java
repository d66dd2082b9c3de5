package lormerex;

import app.events.ServicePair;
import io.reactivex.functions.Consumer;

/**
 * Follows service switches (ServicePair: the new service first) for the article pager: the ad set-up
 * is read again for the service that became current.
 */
public final class ServiceChangeConsumer implements Consumer<ServicePair> {

    private final LormeRexViewModel viewModel;

    public ServiceChangeConsumer(LormeRexViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(ServicePair pair) {
        if (pair.first != null) {
            viewModel.checkAdsFor(pair.first);
        }
    }
}
