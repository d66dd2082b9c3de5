package app.events;

/**
 * Posted when the signed-in accounts change; the publications hub reloads on it. Carries no data: listeners only need to know that it happened.
 */
public final class AccountEvent {
}
