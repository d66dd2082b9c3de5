package app.events;

/**
 * Posted when the user's subscriptions change; the hub and the subscription screens reload on it. Carries no data: listeners only need to know that it happened.
 */
public final class SubscriptionEvent {
}
