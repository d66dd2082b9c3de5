/*
 * SAX listener that stores an element's URI attribute in a shared ref, for later listeners to read
 * as a key.
 */
package app.xml;

import android.sax.StartElementListener;

import kotlin.jvm.internal.Intrinsics;

import org.xml.sax.Attributes;

import app.service.MutableRef;

public final class UriAttributeListener implements StartElementListener {
    public final MutableRef target;

    public UriAttributeListener(MutableRef mutableRef) {
        this.target = mutableRef;
    }

    @Override
    public final void start(Attributes attributes) {
        MutableRef mutableRef = this.target;
        String value = attributes.getValue("URI");
        // Throws when the element has no URI attribute, so the ref never receives null from here.
        Intrinsics.checkNotNullExpressionValue(value, "it.getValue(\"URI\")");
        mutableRef.value = value;
    }
}
