/*
 * Records a failed load of a section's issues in the repository's sectionIssues map under the
 * given key and reports it through the callback. The failure has an empty message and keeps the
 * value and enabled flag of the issues state captured when the load began. The throwable is not
 * inspected.
 */
package app.search2;

import app.service.Resource;

public final class FeedErrorHandler<T> implements io.reactivex.functions.Consumer {
    public final LatestIssuesRepository $tmp0;
    public final Resource $loadedIssues;
    public final kotlin.Pair $func;
    public final kotlin.jvm.functions.Function1 $callback;

    @Override
    public void accept(Object o) {
        Throwable it = (Throwable) o;
        Resource.Failure updated = ((Resource) this.$loadedIssues).failure("", true, ((Resource) this.$loadedIssues).getValue(), ((Resource) this.$loadedIssues).getEnabled());
        this.$tmp0.sectionIssues.put(this.$func, updated);
        this.$callback.invoke(updated);
    }

    public FeedErrorHandler(LatestIssuesRepository latestIssuesRepository, Resource resource, kotlin.Pair pair, kotlin.jvm.functions.Function1 callback) {
        this.$tmp0 = latestIssuesRepository;
        this.$loadedIssues = resource;
        this.$func = pair;
        this.$callback = callback;
    }
}
