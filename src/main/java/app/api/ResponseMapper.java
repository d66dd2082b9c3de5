/*
 * Rx mapping step that decodes any JSON element into a SerializableMarker through Moshi, without
 * checking its shape first.
 */
package app.api;

import app.model2.SerializableMarker;
import com.google.gson.JsonElement;
import io.reactivex.functions.Function;

import java.io.IOException;

public final class ResponseMapper<T, R> implements Function {
    public static final ResponseMapper INSTANCE = new ResponseMapper<>();

    @Override
    public final Object apply(Object object) throws IOException {
        JsonElement element = (JsonElement)object;
        // Any decoding failure is thrown from apply and ends the stream with an error.
        return (SerializableMarker) JsonMoshi.moshi.adapter(SerializableMarker.class).fromJson(element.toString());
    }
}
