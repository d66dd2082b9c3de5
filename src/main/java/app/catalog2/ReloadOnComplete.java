/*
 * Callback that takes a Resource and reloads the owning PublicationsViewModel's content. The
 * resource is only checked for null and is otherwise ignored.
 */
package app.catalog2;

public final class ReloadOnComplete extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<app.service.Resource<?>, kotlin.Unit> {
    public final app.catalog2.PublicationsViewModel owner;

    @Override
    public kotlin.Unit invoke(app.service.Resource<?> resource) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(resource, "it");
        owner.loadContent();
        return kotlin.Unit.INSTANCE;
    }

    public ReloadOnComplete(app.catalog2.PublicationsViewModel publicationsViewModel) {
        // The arity of 1 matches the single Resource parameter.
        super(1);
        this.owner = publicationsViewModel;
    }
}
