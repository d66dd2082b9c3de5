package app.completion;

import app.api.Intrinsics;
import app.authorization.ServiceLocator;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import conversions.SingleToCompletable;
import functions.MappingFunction;
import functions.RxBiFunction;
import kotlin.NoWhenBranchMatchedException;
import migration.Migration;
import migration.MigrationStrategy;
import operators.FlatMapCompletable;
import reactive.RxCompletable;
import reactive.RxSingle;

/**
 * Migrates the onboarding status to a target service. It reads the status from the default service
 * using the given language, and from the target service. It merges the two by strategy, then
 * applies and saves the result.
 */
public final class StatusMergeRepository implements Migration {
     public final MigrationStrategy strategy;
 
     public StatusMergeRepository(MigrationStrategy strategy) {
         Intrinsics.checkNotNullParameter(strategy, "strategy");
         this.strategy = strategy;
     }
     @Override
     public RxCompletable migrate(String language, Service service) {
         Service defaultService = ServiceLocator.getInstance("ServiceLocator.getInstance()");
         if (defaultService == null)
             defaultService = ServiceLocator.getInstance("ServiceLocator.getInstance()");
         ServiceRequest fromRequest = new ServiceRequest(defaultService, "onboarding");
         fromRequest.language = language;
         // A fetch still failing after three retries becomes UNKNOWN, so zip always gets both
         // values and a fetch error never fails the migration.
         RxSingle sourceStatus = fromRequest.fetch().map(StatusParser.INSTANCE).retry(3L)
                 .onErrorReturnItem(CompletionStatus.UNKNOWN);
         ServiceRequest toRequest = new ServiceRequest(service, "onboarding");
         // The target is read without a language, unlike the source request.
         toRequest.language = null;
         RxSingle<CompletionStatus> merged = RxSingle.zip(sourceStatus, toRequest.fetch().map(StatusParser.INSTANCE).retry(3L)
                 .onErrorReturnItem(CompletionStatus.UNKNOWN), new RxBiFunction<CompletionStatus, CompletionStatus, CompletionStatus>() {
                    @Override
                    public CompletionStatus apply(CompletionStatus fromStatus, CompletionStatus toStatus) {

                        Intrinsics.checkNotNullParameter(fromStatus, "fromStatus");
                        Intrinsics.checkNotNullParameter(toStatus, "toStatus");
                        // Merge ranks COMPLETED above CANCELLED_OR_ABORTED. For example, source
                        // CANCELLED_OR_ABORTED and target COMPLETED gives COMPLETED. Any other
                        // pair falls through to the target status.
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
                                throw new NoWhenBranchMatchedException();
                        }
                        // Skip, and Merge without a decisive status, keep the target's status
                        return toStatus;
                    }
                });
                // The merged status is applied locally and then saved to the target service. The
                // migration completes when that save completes.
                return new FlatMapCompletable<>(merged, new StatusSaveFunction(service));
    }
    /**
     * Applies a status to the shared manager, then saves it to the held service. A null service
     * falls back to the default one. The save is retried three times.
     */
    public static final class StatusSaveFunction<T, R> implements MappingFunction {

        public final Service service;

        @Override
        public Object apply(Object o) {
            CompletionStatus it = (CompletionStatus) o;
            Intrinsics.checkNotNullParameter(it, "it");
            OnboardingManager manager = OnboardingManager.instance;
            Intrinsics.checkNotNull(manager);
            // The local change happens before the save starts, so it stays even if the save fails.
            manager.applyStatus(it);
            Service hook = service;
            Intrinsics.checkNotNullParameter(it, "status");
            if (hook == null)
                hook = ServiceLocator.getInstance("ServiceLocator.getInstance()");
            JsonObject params = new JsonObject();
            params.addProperty("status", it.getValue());
            ServiceRequest request = new ServiceRequest(hook, "onboarding");
            request.setBody(params);
            return new SingleToCompletable<>(request.save().retry(3L));
        }

        public StatusSaveFunction(Service hook) {
            this.service = hook;
        }
    }
}
