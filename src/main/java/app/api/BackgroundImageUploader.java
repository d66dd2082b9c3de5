/*
 * Rx mapping step that takes an uploaded image id string, closes the source stream, and sends the
 * id and the transformations JSON to the current profile's background-image endpoint. It returns
 * whatever ApiRequest.execute yields.
 */
package app.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import util.FileUtil;
import io.reactivex.functions.Function;

import java.io.InputStream;

public final class BackgroundImageUploader implements Function {
    public final InputStream stream;
    public final Service service;
    public final JsonElement transformations;

    @Override
    public final Object apply(Object object) {
        InputStream stream = this.stream;
        Service service = this.service;
        JsonElement jsonElement = this.transformations;
        String str2 = (String) object;
        // The stream is closed first, before the request is built, so it is released whatever the
        // request's outcome.
        FileUtil.closeQuietly(stream);
        ApiRequest apiRequest = new ApiRequest(service, "v1/social/profiles/current/backgroundimage");
        JsonObject jsonObject = new JsonObject();
        // The body carries exactly two members: the incoming id as "imageId" and the stored
        // element as "transformations".
        jsonObject.addProperty("imageId", str2);
        jsonObject.add("transformations", jsonElement);
        apiRequest.setBody(jsonObject);
        return apiRequest.execute();
    }

    public BackgroundImageUploader(InputStream stream, Service service, JsonElement jsonElement) {
        this.stream = stream;
        this.service = service;
        this.transformations = jsonElement;
    }
}
