/*
 * Exposes a HomefeedAnchorViewHolder through getController.
 */
package app.hotspot;

import app.article3.HomefeedAnchorViewHolder;

public interface HotSpotProvider {
    HomefeedAnchorViewHolder getController();
}
