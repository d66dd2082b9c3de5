/*
 * Bundle entry whose display text is the inherited label field.
 */
package app.bundles;

public class BundleItem extends ServiceStatus {
    @Override
    public String getText() {
        return label;
    }
}
