/*
 * Parses a hotspot JSON string with the manager's Moshi adapter. Malformed JSON surfaces as an
 * IOException from fromJson. A null result, as for the JSON literal null, fails the non-null check
 * with a NullPointerException.
 */
package app.search2;

import com.evsanor.pressreader.android.publications.model.FeaturedContentHotSpotResponse;
import java.io.IOException;

public final class HotspotResponseParser<T, R> implements io.reactivex.functions.Function {
    public final FeaturedContentManager $tmp0;

    @Override
    public Object apply(Object o) throws IOException {
        String p0 = (String) o;
        Object fromJson = this.$tmp0.hotspotAdapter.fromJson(p0);
        kotlin.jvm.internal.Intrinsics.checkNotNull(fromJson);
        return (FeaturedContentHotSpotResponse) fromJson;
    }

    public HotspotResponseParser(FeaturedContentManager featuredContentManager) {
        this.$tmp0 = featuredContentManager;
    }
}
