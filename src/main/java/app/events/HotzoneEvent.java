package app.events;

/**
 * Posted when the hotspot (hot zone) the device is in changes; the publications hub reloads on it. Carries no data: listeners only need to know that it happened.
 */
public final class HotzoneEvent {
}
