/*
 * SAX start listener that stores the element's "name" attribute in a shared MutableRef, replacing
 * any earlier value; a missing attribute stores null.
 */
package app.api;

import android.sax.StartElementListener;

import app.service.MutableRef;

import org.xml.sax.Attributes;

public final class NameAttributeListener implements StartElementListener {
    public final MutableRef attribute;

    public NameAttributeListener(MutableRef mutableRef) {
        this.attribute = mutableRef;
    }

    @Override
    public final void start(Attributes attributes) {
        this.attribute.value = attributes.getValue("name");
    }
}
