package links;

/**
 * Module object of the view-model graph (app.di2.AppComponent) for the billing client:
 * ContextBuilderProvider builds the client's Builder over it and ClientProvider the PurchaseManager.
 * It holds no state.
 */
public final class LinksModule {
}
