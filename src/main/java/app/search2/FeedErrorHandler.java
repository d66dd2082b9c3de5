package app.search2;

import app.service.Resource;

public final class FeedErrorHandler<T> implements ol.e_2 {
    public final LatestIssuesRepository $tmp0;
    public final Resource $loadedIssues;
    public final lm.g_2 $func;
    public final xm.l_2 $callback;

    @Override
    public void accept(Object o) {
        Throwable it = (Throwable) o;
        Resource.Failure updated = Resource.copyFailure$default(this.$loadedIssues, "", true, null, false, 12, null);
        this.$tmp0.sectionIssues.put(this.$func, updated);
        this.$callback.j(updated);
    }

    public FeedErrorHandler(LatestIssuesRepository latestIssuesRepository, Resource resource, lm.g_2 pair, xm.l_2 callback) {
        this.$tmp0 = latestIssuesRepository;
        this.$loadedIssues = resource;
        this.$func = pair;
        this.$callback = callback;
    }
}
