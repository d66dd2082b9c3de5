package app.search2;

import app.service.Resource;

public final class PagesErrorHandler<T> implements ol.e_2 {
    public final PagesLoader $tmp0;
    public final xm.l_2 $completion;

    @Override
    public void accept(Object o) {
        Throwable e = (Throwable) o;
        PagesLoader pagesLoader = this.$tmp0;
        pagesLoader.setPages(Resource.copyFailure$default(pagesLoader.pages, "", true, null, false, 12, null));
        $completion.j(this.$tmp0.pages);
    }

    public PagesErrorHandler(PagesLoader pagesLoader, xm.l_2 completion) {
        this.$tmp0 = pagesLoader;
        this.$completion = completion;
    }
}
