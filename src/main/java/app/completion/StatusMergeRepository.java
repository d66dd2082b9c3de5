/*
 * A Migration that merges onboarding status from the ServiceProvider default service (queried with
 * the given language) into a target service (queried with no language). Both statuses are fetched
 * in parallel with Single.zip and combined according to strategy. StatusSaveFunction then applies
 * the result locally and posts it to the target. The returned Completable finishes when that post
 * finishes.
 */
package app.completion;

import kotlin.jvm.internal.Intrinsics;
import app.catalog5.ServiceProvider;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.functions.Function;
import io.reactivex.functions.BiFunction;
import kotlin.NoWhenBranchMatchedException;
import migration.Migration;
import migration.MigrationStrategy;
import io.reactivex.internal.operators.single.SingleFlatMapCompletable;
import io.reactivex.Completable;
import io.reactivex.Single;

public final class StatusMergeRepository implements Migration {
     /**
      * Chooses how the source and target statuses are combined in migrate.
      */
     public final MigrationStrategy strategy;
 
     public StatusMergeRepository(MigrationStrategy strategy) {
         Intrinsics.checkNotNullParameter(strategy, "strategy");
         this.strategy = strategy;
     }
     @Override
     public Completable migrate(String language, Service service) {
         Service defaultService = ServiceProvider.getService("ServiceLocator.getInstance()");
         if (defaultService == null)
             defaultService = ServiceProvider.getService("ServiceLocator.getInstance()");
         ApiRequest fromRequest = new ApiRequest(defaultService, "onboarding");
         fromRequest.language = language;
         // Each side retries three times and then falls back to UNKNOWN, so a failed fetch counts
         // as UNKNOWN instead of failing the zip.
         Single sourceStatus = fromRequest.execute().map(StatusParser.INSTANCE).retry(3L)
                 .onErrorReturnItem(CompletionStatus.UNKNOWN);
         ApiRequest toRequest = new ApiRequest(service, "onboarding");
         toRequest.language = null;
         Single<CompletionStatus> merged = Single.zip(sourceStatus, toRequest.execute().map(StatusParser.INSTANCE).retry(3L)
                 .onErrorReturnItem(CompletionStatus.UNKNOWN), new BiFunction<CompletionStatus, CompletionStatus, CompletionStatus>() {
                    @Override
                    public CompletionStatus apply(CompletionStatus fromStatus, CompletionStatus toStatus) {

                        Intrinsics.checkNotNullParameter(fromStatus, "fromStatus");
                        Intrinsics.checkNotNullParameter(toStatus, "toStatus");
                        // Overwrite returns the source status. Merge ranks COMPLETED over
                        // CANCELLED_OR_ABORTED over everything else. For example,
                        // from=CANCELLED_OR_ABORTED and to=COMPLETED gives COMPLETED; from=UNKNOWN
                        // and to=CANCELLED_OR_ABORTED gives CANCELLED_OR_ABORTED.
                        switch(strategy) {
                            case Skip:
                                break;
                            case Overwrite:
                                return fromStatus;
                            case Merge:
                                if(fromStatus == CompletionStatus.COMPLETED || toStatus == CompletionStatus.COMPLETED)
                                    return CompletionStatus.COMPLETED;
                                if(fromStatus == CompletionStatus.CANCELLED_OR_ABORTED || toStatus == CompletionStatus.CANCELLED_OR_ABORTED)
                                    return CompletionStatus.CANCELLED_OR_ABORTED;

                                break;
                            default:
                                // Any other strategy value throws here, and the error fails the
                                // migration Completable.
                                throw new NoWhenBranchMatchedException();
                        }
                        // Skip, and Merge without a decisive status, keep the target's status
                        return toStatus;
                    }
                });
                // Saving starts only after zip emits, so both fetches have finished first.
                return new SingleFlatMapCompletable<>(merged, new StatusSaveFunction(service));
    }
    /**
     * Applies the merged status locally first, which updates settings and fires resultCallback,
     * and then posts it. Unlike reportStatus, a post error after three retries reaches the
     * migration's subscriber.
     */
    public static final class StatusSaveFunction<T, R> implements Function {

        public final Service service;

        @Override
        public Object apply(Object o) {
            CompletionStatus it = (CompletionStatus) o;
            Intrinsics.checkNotNullParameter(it, "it");
            OnboardingManager manager = OnboardingManager.instance;
            Intrinsics.checkNotNull(manager);
            manager.applyStatus(it);
            Service hook = service;
            Intrinsics.checkNotNullParameter(it, "status");
            // A null service falls back to the ServiceProvider default service.
            if (hook == null)
                hook = ServiceProvider.getService("ServiceLocator.getInstance()");
            JsonObject params = new JsonObject();
            params.addProperty("status", it.getValue());
            ApiRequest request = new ApiRequest(hook, "onboarding");
            request.setBody(params);
            return new CompletableFromSingle<>(request.post().retry(3L));
        }

        public StatusSaveFunction(Service hook) {
            this.service = hook;
        }
    }
}
