/*
 * Parses the JSON text of the hot spot content reply into a FeaturedContentHotSpotResponse, using
 * a Moshi adapter built once for each mapper.
 */
package app.loaders;

import java.io.IOException;

import app.api.FeaturedContentMoshi;
import com.evsanor.pressreader.android.publications.model.FeaturedContentHotSpotResponse;
import com.squareup.moshi.JsonAdapter;

import io.reactivex.functions.Function;

/** Parses the hot spot content reply (JSON text) of the loader's request. */
public final class FeaturedContentResponseMapper<T, R> implements Function<String, FeaturedContentHotSpotResponse> {
    public final FeaturedContentLoader loader;
    public final JsonAdapter<FeaturedContentHotSpotResponse> adapter =
            FeaturedContentMoshi.moshi.adapter(FeaturedContentHotSpotResponse.class);

    public FeaturedContentResponseMapper(FeaturedContentLoader loader) {
        this.loader = loader;
    }

    @Override
    public FeaturedContentHotSpotResponse apply(String json) throws IOException {
        FeaturedContentHotSpotResponse response = adapter.fromJson(json);
        // Moshi answers null for a JSON null literal, and RxJava does not allow a mapper to return
        // null, so a null result becomes an IOException that fails the stream.
        if (response == null) {
            throw new IOException("Empty hot spot content");
        }
        return response;
    }
}
