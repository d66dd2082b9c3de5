package app.catalog2;

/**
 * When the account's titles arrive, the publications list is built again with them.
 */
public final class ServicesLoadedCallback extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<app.service.Resource<?>, kotlin.Unit> {
    public final PublicationsViewModel owner;

    public ServicesLoadedCallback(PublicationsViewModel publicationsViewModel) {
        super(1);
        this.owner = publicationsViewModel;
    }

    @Override
    public kotlin.Unit invoke(app.service.Resource<?> resource) {
        owner.loadContent();
        return kotlin.Unit.INSTANCE;
    }
}
