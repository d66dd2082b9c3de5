// Stand-in for androidx.paging:paging-common: how a pager loads, with the page size that the requests ask for.
package androidx.paging;

public final class PagingConfig {
    public final int pageSize;
    public final int prefetchDistance;

    public PagingConfig(int pageSize, int prefetchDistance) {
        this.pageSize = pageSize;
        this.prefetchDistance = prefetchDistance;
    }
}
