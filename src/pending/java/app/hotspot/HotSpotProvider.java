package app.hotspot;

/**
 * Implemented by whatever can supply the home-feed anchor view holder.
 */
public interface HotSpotProvider {
    HomefeedAnchorViewHolder getController();
}
