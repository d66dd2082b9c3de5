/*
 * SAX end-text listener that puts the element's text into a map under the key currently held in a
 * shared MutableRef.
 */
package app.api;

import android.sax.EndTextElementListener;

import app.service.MutableRef;

import java.util.Map;

public final class EndTextMapListener implements EndTextElementListener {
    public final Map map;
    public final MutableRef currentAttribute;

    @Override
    public final void end(String s) {
        Map map2 = this.map;
        // The key is read when the text ends, so a start listener on the same element must set it
        // first, as ConfigFetcher arranges.
        Object object = this.currentAttribute.value;
        map2.put(object, s);
    }

    public EndTextMapListener(Map map2, MutableRef mutableRef) {
        this.map = map2;
        this.currentAttribute = mutableRef;
    }
}
