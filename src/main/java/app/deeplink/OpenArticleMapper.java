/*
 * Maps the newspaper resolve response onto the builder. A non-null response switches the path to
 * open and adds its CID, plus a date parameter when the link's third segment is all digits. A JSON
 * null leaves the builder unchanged. For example, /ca/star/123 with CID x gives
 * open?cid=x&date=123.
 */
package app.deeplink;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;

import java.util.regex.Matcher;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

public final class OpenArticleMapper<T, R> implements Function {
    public final Uri.Builder builder;
    public final Matcher matcher;

    public OpenArticleMapper(Uri.Builder builder, Matcher matcher) {
        this.builder = builder;
        this.matcher = matcher;
    }

    @Override
    public Object apply(Object o) {
        final JsonElement jsonElement = (JsonElement) o;
        Intrinsics.checkNotNullParameter(jsonElement, "jsonElement");
        if (!jsonElement.isJsonNull()) {
            builder.path("open");

            JsonElement jsonElement3 = jsonElement.getAsJsonObject().get("CID");
            Intrinsics.checkNotNullExpressionValue(jsonElement3, "jsonElement.asJsonObject[\"CID\"]");
            String cid = jsonElement3.getAsString();
            builder.appendQueryParameter("cid", cid);

            // /ca/star/textview puts textview in group 3, which fails the digit check, so no date
            // is added. A two-segment link leaves group 3 empty.
            if (!TextUtils.isEmpty(matcher.group(3)) && TextUtils.isDigitsOnly(matcher.group(3))) {
                builder.appendQueryParameter("date", matcher.group(3));
            }
        }

        return builder.build();
    }
}
