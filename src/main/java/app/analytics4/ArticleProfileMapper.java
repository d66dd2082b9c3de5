/*
 * Maps an analytics profile to a TrackingContext stream through the repository, asking for at
 * least that profile's version.
 */
package app.analytics4;

import io.reactivex.Observable;

import io.reactivex.functions.Function;

public final class ArticleProfileMapper implements Function<AnalyticProfile, Observable<TrackingContext>> {

    public final AnalyticProfileRepository repository;

    public final int mode;

    public ArticleProfileMapper(AnalyticProfileRepository repository, int mode) {
        this.mode = mode;
        this.repository = repository;
    }

    @Override
    public Observable<TrackingContext> apply(AnalyticProfile analyticProfile) {
        // Mode 0 resolves the profile against the in-memory memoryProfiles store; any other mode
        // uses the persistent profiles store.
        switch (mode) {
            case 0:
                return repository.getProfileContext(analyticProfile.id, analyticProfile.version, repository.memoryProfiles).toObservable();
            default:
                return repository.getProfileContext(analyticProfile.id, analyticProfile.version, repository.profiles).toObservable();
        }
    }
}
