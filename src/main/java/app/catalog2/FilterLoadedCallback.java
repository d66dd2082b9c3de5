package app.catalog2;

/**
 * When newspapers of one filter arrive, the publications list is built again with them.
 */
public final class FilterLoadedCallback extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<app.service.Resource<?>, kotlin.Unit> {
    public final PublicationsViewModel owner;

    public FilterLoadedCallback(PublicationsViewModel publicationsViewModel) {
        super(1);
        this.owner = publicationsViewModel;
    }

    @Override
    public kotlin.Unit invoke(app.service.Resource<?> resource) {
        owner.loadContent();
        return kotlin.Unit.INSTANCE;
    }
}
