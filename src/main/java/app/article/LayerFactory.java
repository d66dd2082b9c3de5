/*
 * Its single method throws a NullPointerException on every call, whatever region is passed.
 */
package app.article;

public class LayerFactory {

    public BaseLayer createLayer(MediaRegion region) {
        throw null;
    }

}
