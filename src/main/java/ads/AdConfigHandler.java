package ads;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Keeps the ads the server sent (the list FetchGoogleAdsTask returns): SaveAdConfigConsumer writes
 * them to the manager's private file, which LoadAdConfigTask reads on the next start, and publishes
 * them by placement. The list is passed on; a failed write ends the Single with the error.
 */
public final class AdConfigHandler implements Function<Object, SingleSource<Object>> {

    public final AdManager manager;

    public AdConfigHandler(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public SingleSource<Object> apply(final Object ads) {
        return Single.fromCallable(() -> {
            new SaveAdConfigConsumer<>(manager).accept(ads);
            return ads;
        });
    }
}
