package lormerex;

/**
 * Module of the LormeRex view model graph. Its one provided value (the app's analytics tracker,
 * read from AppComponent2 on each get()) is built by the component's ProviderFactory, which only
 * checks that the module instance is present.
 */
public final class LormeRexProvider {
}
