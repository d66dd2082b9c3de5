/*
 * SAX start-element listener that records, for the URI held in a shared ref, whether the element's
 * Method attribute is exactly "8". It reads the URI that a UriAttributeListener stores in the same
 * ref, so that listener must have run for the key to be current.
 */
package app.xml;

import android.sax.StartElementListener;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import org.xml.sax.Attributes;

import app.service.MutableRef;

public final class MethodAttributeListener implements StartElementListener {
    public final MethodMap methods;
    public final MutableRef target;

    public MethodAttributeListener(MethodMap methodMap, MutableRef mutableRef) {
        this.methods = methodMap;
        this.target = mutableRef;
    }

    @Override
    public final void start(Attributes attributes) {
        HashMap<String, Boolean> hashMap = this.methods.map;
        String uri = (String) this.target.value;
        String value = attributes.getValue("Method");
        // A missing Method attribute gives null and is stored as false; a repeated URI overwrites
        // its earlier entry.
        hashMap.put(uri, Boolean.valueOf(Intrinsics.areEqual(value, "8")));
    }
}
