/*
 * Zip function that folds four Resource results into one Resource whose data is all four zipped
 * into a quad. The checks run in a fixed precedence: Idle, then loading, then error, then success.
 */
package app.articledetails;

import app.newspaper.CommonExtensionsKt;
import app.service.Resource;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Function4;

public final class MergeResultsFunction implements Function4 {
    /**
     * Holds no state, so a single shared instance serves every zip.
     */
    public static final MergeResultsFunction INSTANCE = new MergeResultsFunction();

    // Combines four resources into one; only the first three decide the resulting state.
    @Override
    public final Object apply(Object t1, Object t2, Object t3, Object t4) {
        Resource resource = (Resource) t1;
        Resource resource2 = (Resource) t2;
        Resource resource3 = (Resource) t3;
        Resource resource4 = (Resource) t4;
        Intrinsics.checkNotNullParameter(resource, "$this$merge");
        Intrinsics.checkNotNullParameter(resource2, "res2");
        Intrinsics.checkNotNullParameter(resource3, "res3");
        Intrinsics.checkNotNullParameter(resource4, "res4");
        // Order decides the outcome: for (Success, Loading, Failure, x) the result is Cached,
        // because loading is checked before errors; any Idle among the first three beats both.
        if ((resource instanceof Resource.Idle) || (resource2 instanceof Resource.Idle) || (resource3 instanceof Resource.Idle)) {
            return new Resource.Idle<>();
        }
        if (CommonExtensionsKt.isLoading(resource) || CommonExtensionsKt.isLoading(resource2) || CommonExtensionsKt.isLoading(resource3)) {
            return new Resource.Cached<>(CommonExtensionsKt.zipToQuad(resource, resource2, resource3, resource4), false, 2);
        }
        if (CommonExtensionsKt.isError(resource) || CommonExtensionsKt.isError(resource2) || CommonExtensionsKt.isError(resource3)) {
            // The message comes from the first Resource.Failure in order from t1 to t4, so the
            // fourth can supply it; with no Failure instance it is the empty string.
            return new Resource.Failure<>(resource instanceof Resource.Failure ? ((Resource.Failure) resource).getMessage() : resource2 instanceof Resource.Failure ? ((Resource.Failure) resource2).getMessage() : resource3 instanceof Resource.Failure ? ((Resource.Failure) resource3).getMessage() : resource4 instanceof Resource.Failure ? ((Resource.Failure) resource4).getMessage() : "", true, CommonExtensionsKt.zipToQuad(resource, resource2, resource3, resource4), false, 8);
        }
        return new Resource.Success<>(CommonExtensionsKt.zipToQuad(resource, resource2, resource3, resource4), false, 2);
    }
}
