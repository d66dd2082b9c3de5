/*
 * RxJava function used in a flatMap step. Given a request key, it posts the Piano access token to
 * ExternalAuth/AuthorizeExtAuth and emits that same key in place of the response, so the next
 * subscriber can use the key.
 */
package lanteno;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import io.piano.android.id.models.PianoIdToken;

import io.reactivex.functions.Function;

import io.reactivex.internal.functions.Functions;

public final class AuthorizeTokenFunction<T, R> implements Function {
    public final Service service;
    public final PianoIdToken token;

    public AuthorizeTokenFunction(Service service, PianoIdToken token) {
        this.service = service;
        this.token = token;
    }

    @Override
    public Object apply(Object o) {
        String key = (String) o;
        Service service = this.service;
        PianoIdToken pianoToken = this.token;
        String str = null;
        // Without a token, str stays null, and Gson stores the "token" property as JSON null
        // instead of leaving it out.
        if (pianoToken != null) {
            str = pianoToken.getAccessToken();
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", str);
        data.addProperty("source", "TORMEREN");
        // Passing null to add stores an explicit JSON null for "user".
        data.add("user", null);
        JsonObject body = new JsonObject();
        body.addProperty("Key", key);
        // Resulting body: {"Key": key, "Data": {"token": ..., "source": ..., "user": null}}.
        body.add("Data", data);
        ApiRequest request = new ApiRequest(service, "ExternalAuth/AuthorizeExtAuth");
        request.setBody(body);
        // The response content is discarded; justFunction maps every emission to the key.
        return request.execute().map(Functions.justFunction(key));
    }
}
