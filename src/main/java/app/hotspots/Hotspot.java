package app.hotspots;

/**
 * One hotspot of a reader page (ReaderPage.hotspots). Only the element type is used: nothing in the
 * app reads a hotspot's contents, so it carries no members.
 */
public final class Hotspot {
}
