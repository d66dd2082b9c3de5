/*
 * Holds a subscribed bundle's id and selection flag; this constructor leaves timestamp at 0.
 */
package app.bundles;

public class BundleRef {
    public boolean selected;
    public String bundleId;
    public long timestamp;

    public BundleRef(String bundleId, boolean selected) {
        this.bundleId = bundleId;
        this.selected = selected;
    }
}
