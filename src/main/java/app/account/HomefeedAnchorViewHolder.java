package app.account;

/**
 * What ConfigProviderOfD provides, a new one per call; it is made with no arguments and nothing
 * reads anything from it.
 */
public final class HomefeedAnchorViewHolder {
}
