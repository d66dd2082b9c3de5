/*
 * SAX start-element listener that copies every attribute of each element it sees into the caller's
 * map, keyed by local name.
 */
package app.api;

import android.sax.StartElementListener;

import java.util.HashMap;

import org.xml.sax.Attributes;

public class AttributeMapListener implements StartElementListener {
    public final HashMap attributes;

    public AttributeMapListener(HashMap hashMap) {
        this.attributes = hashMap;
    }

    @Override
    public void start(Attributes attributes) {
        // The map is shared across calls, so a later element with the same attribute name
        // overwrites the earlier value.
        for (int i = 0; i < attributes.getLength(); i+=1) {
            this.attributes.put(attributes.getLocalName(i), attributes.getValue(i));
        }
    }
}
