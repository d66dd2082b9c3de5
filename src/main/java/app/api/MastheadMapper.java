/*
 * Maps a masthead JSON response into an ImageInfo with Gson, making a new Gson for each call. The
 * shared INSTANCE serves as the RxJava map function.
 */
package app.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import app.catalog.ImageInfo;

import io.reactivex.functions.Function;

public final class MastheadMapper<T, R> implements Function {
    public final static MastheadMapper INSTANCE = new MastheadMapper<>();

    @Override
    public Object apply(Object o) {
        JsonElement jsonElement = (JsonElement) o;
        return (ImageInfo) new Gson().fromJson(jsonElement, ImageInfo.class);
    }
}
