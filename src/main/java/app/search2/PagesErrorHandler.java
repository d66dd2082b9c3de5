/*
 * Marks a failed page load on the PagesLoader as a failure with an empty message, keeping the
 * previous pages value and enabled flag. It then reports the new state to the completion passed to
 * loadPages.
 */
package app.search2;

import app.service.Resource;

public final class PagesErrorHandler<T> implements io.reactivex.functions.Consumer {
    public final PagesLoader $tmp0;
    public final kotlin.jvm.functions.Function1 $completion;

    @Override
    public void accept(Object o) {
        Throwable e = (Throwable) o;
        PagesLoader pagesLoader = this.$tmp0;
        pagesLoader.setPages(((Resource) pagesLoader.pages).failure("", true, ((Resource) pagesLoader.pages).getValue(), ((Resource) pagesLoader.pages).getEnabled()));
        $completion.invoke(this.$tmp0.pages);
    }

    public PagesErrorHandler(PagesLoader pagesLoader, kotlin.jvm.functions.Function1 completion) {
        this.$tmp0 = pagesLoader;
        this.$completion = completion;
    }
}
