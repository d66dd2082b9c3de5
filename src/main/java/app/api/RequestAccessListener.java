/*
 * SAX start listener that reads a request-access result into two shared refs, a Boolean flag and a
 * message string.
 */
package app.api;

import android.sax.StartElementListener;

import app.di.AppComponent2;
import app.service.MutableRef;
import com.evsanor.lnc.android.R;

import org.xml.sax.Attributes;

public class RequestAccessListener implements StartElementListener {
    public final MutableRef resultFlag;
    public final MutableRef resultMessage;

    public RequestAccessListener(MutableRef mutableRef, MutableRef mutableRef2) {
        this.resultFlag = mutableRef;
        this.resultMessage = mutableRef2;
    }

    @Override
    public void start(Attributes attributes) {
        // Only a result of "7" touches the flag, setting it false; any other result leaves
        // whatever the caller stored.
        if ("7".equals(attributes.getValue("result"))) {
            this.resultFlag.value = Boolean.FALSE;
        }
        // Codes 102 and 103 in request-access-result map to localized strings from the app
        // context. Any other value, including a missing one, copies result-full-description, which
        // may be null.
        if ("102".equals(attributes.getValue("request-access-result"))) {
            this.resultMessage.value = AppComponent2.getInstance().appContext.getString(R.string.error_request_access_result_102);
        } else if ("103".equals(attributes.getValue("request-access-result"))) {
            this.resultMessage.value = AppComponent2.getInstance().appContext.getString(R.string.error_request_access_result_103);
        } else {
            this.resultMessage.value = attributes.getValue("result-full-description");
        }
    }
}
