/*
 * Stores the result of loading a section's issues in the repository and reports it through the
 * callback. If a load was queued for the same key while this one ran, it then starts that load.
 */
package app.search2;

import app.service.Resource;
import java.util.List;

public final class NewspaperPagesConsumer<T> implements io.reactivex.functions.Consumer {
    public final LatestIssuesRepository $tmp0;
    public final kotlin.Pair $key;
    public final List $emptyResult;
    public final Resource $loadedIssues;
    public final kotlin.jvm.functions.Function1 $callback;

    @Override
    public void accept(Object o) {
        List newspapers = (List) o;
        Boolean delayed = $tmp0.getSectionDelayedRequests().get($key);
        if (delayed == null) {
            delayed = Boolean.FALSE;
        }
        boolean isDelayed = delayed;
        // The empty-result marker is matched by identity. Receiving that exact list stores the
        // issues state captured before the load, unchanged. Any other non-null list becomes a
        // success that keeps the enabled flag, and a null list stores and reports nothing.
        if (newspapers == $emptyResult) {
            $tmp0.sectionIssues.put($key, $loadedIssues);
            $callback.invoke($loadedIssues);
        } else if (newspapers != null) {
            Resource.Success success = ((Resource) $loadedIssues).success(newspapers, ((Resource) $loadedIssues).getEnabled());
            $tmp0.sectionIssues.put($key, success);
            $callback.invoke(success);
        }
        // A load requested while this one was running is started now
        if (isDelayed) {
            // The same callback receives both this result and the result of the follow-up load.
            $tmp0.getSectionDelayedRequests().remove($key);
            $tmp0.getOrLoadSectionIssues($key, $callback);
        }
    }

    public NewspaperPagesConsumer(LatestIssuesRepository latestIssuesRepository, kotlin.Pair key, List emptyResult, Resource loadedIssues, kotlin.jvm.functions.Function1 callback) {
        this.$tmp0 = latestIssuesRepository;
        this.$key = key;
        this.$emptyResult = emptyResult;
        this.$loadedIssues = loadedIssues;
        this.$callback = callback;
    }
}
