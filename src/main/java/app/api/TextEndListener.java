/*
 * SAX end-text listener that writes the element's text into a shared MutableRef, overwriting any
 * default the caller placed there.
 */
package app.api;

import android.sax.EndTextElementListener;

import app.service.MutableRef;

public final class TextEndListener implements EndTextElementListener {
    public final MutableRef target;

    public TextEndListener(MutableRef mutableRef) {
        this.target = mutableRef;
    }

    @Override
    public final void end(String str) {
        this.target.value = str;
    }
}
