/*
 * Rx consumer that reads a token response JSON object and copies its "access_token" string and
 * "expires_on" long into AccessTokenManager's static fields, where later callers such as
 * LogUploader read the token.
 */
package app.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.reactivex.functions.Consumer;

public final class AccessTokenCallback<T> implements Consumer {
    public static final AccessTokenCallback INSTANCE = new AccessTokenCallback<>();

    @Override
    public final void accept(Object object) {
        JsonElement element = (JsonElement)object;
        // Throws if the element is not a JSON object; a missing key makes get return null, so the
        // following getAs call fails.
        JsonObject jsonObject = element.getAsJsonObject();
        AccessTokenManager accessTokenManager = AccessTokenManager.INSTANCE;
        JsonElement tokenElement = jsonObject.get("access_token");
        String asString = tokenElement.getAsString();
        AccessTokenManager.accessToken = asString;
        JsonElement expiresElement = jsonObject.get("expires_on");
        AccessTokenManager.expiresOn = expiresElement.getAsLong();
    }
}
