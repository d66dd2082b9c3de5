package app.events;

/**
 * An event of the home feed on the event bus; the home feed view answers it by showing the pending
 * "onboarding finished" banner of the home screen, once.
 */
public final class HomeFeedEvent {
}
