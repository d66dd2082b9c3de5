/*
 * Copies the text of a finished XML element into a RequestResult: kind 0 stores it as the message,
 * and any other kind sets success.
 */
package app.api;

import android.sax.EndTextElementListener;

final public class XmlTextListener implements EndTextElementListener {


    public final RequestResult target;
    public final int kind;

    public XmlTextListener(RequestResult target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void end(String body) {
        switch (kind){
            case 0:
                target.message = body;
                break;
            default:
                // Only the exact text "1" counts as success; "true", " 1" or an empty body all
                // give false.
                target.success = "1".equals(body);
        }

    }
}
