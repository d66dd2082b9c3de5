package app.navigation;

/**
 * A screen change the publications hub asks its controller for (the hub's `navigation` LiveData).
 * The hub posts none of its own yet; the controller reads the hub through HubScreen.
 */
public final class NavigationEvent {
}
