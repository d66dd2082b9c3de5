/*
 * SAX end-text listener that stores the element's text as the label of the given ServiceStatus,
 * replacing the label each time it fires.
 */
package app.api;

import android.sax.EndTextElementListener;

import app.bundles.ServiceStatus;

public final class TextFieldSetter implements EndTextElementListener {
    public final ServiceStatus target;

    public TextFieldSetter(ServiceStatus serviceStatus) {
        this.target = serviceStatus;
    }

    @Override
    public final void end(String str) {
        this.target.label = str;
    }
}
