/*
 * Maps the server's catalog navigation-path response onto the builder that DeepLinkMapper already
 * set to the publications path. Array elements are read in order. The first Publication item
 * switches the path to order, adds its cid and returns at once. Other elements add a region,
 * country, language, type or category parameter chosen by their root name. A response that is not
 * an array, or an element with an unknown root name, leaves the builder unchanged.
 */
package app.deeplink;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

public final class NavigationPathMapper<T, R> implements Function {
    public final Uri.Builder builder;

    public NavigationPathMapper(Uri.Builder builder) {
        this.builder = builder;
    }

    @Override
    public Object apply(Object o) {
        final JsonElement jsonElement = (JsonElement) o;
        Intrinsics.checkNotNullParameter(jsonElement, "jsonElement");
        // A non-array response skips the loop and returns the publications Uri unchanged.
        if (jsonElement.isJsonArray()) {
            for (JsonElement item : jsonElement.getAsJsonArray()) {
                Intrinsics.checkNotNullExpressionValue(item, "item");
                JsonObject itemObj = item.getAsJsonObject();
                JsonElement jsonElement2 = itemObj.get("itemType");
                Intrinsics.checkNotNullExpressionValue(jsonElement2, "itemObj[\"itemType\"]");
                // Parameters added by earlier elements stay on the order Uri because the builder
                // is shared, and later elements are never read.
                if (Intrinsics.areEqual("Publication", jsonElement2.getAsString())) {
                    builder.path("order");
                    JsonElement jsonElement3 = itemObj.getAsJsonObject("item").get("cid");
                    Intrinsics.checkNotNullExpressionValue(jsonElement3, "itemObj.getAsJsonObject(\"item\")[\"cid\"]");
                    builder.appendQueryParameter("cid", jsonElement3.getAsString());
                    return builder.build();
                }
                // An exception while reading these fields ends the Single with an error, and
                // ErrorUriHandler then emits the Uri built so far.
                JsonElement jsonElement3 = itemObj.getAsJsonObject("root").get("name");
                Intrinsics.checkNotNullExpressionValue(jsonElement3, "itemObj.getAsJsonObject(\"root\")[\"name\"]");
                String value = jsonElement3.getAsString();
                // A null name skips the element, because a switch on a null String would throw.
                if (value == null) {
                    continue;
                }
                switch (value) {
                    // The same kind of element seen twice appends its parameter twice, because
                    // appendQueryParameter never replaces an earlier value.
                    case "Countries":
                        JsonElement iso = itemObj.getAsJsonObject("item").get("iso");
                        Intrinsics.checkNotNullExpressionValue(iso, "iso");
                        // A country item whose iso is JSON null is treated as a region and its
                        // name goes in region; otherwise the iso goes in country. For example, a
                        // null iso with the name Europe gives region=Europe.
                        if (iso.isJsonNull()) {
                            JsonElement jsonElement4 = itemObj.getAsJsonObject("item").get("name");
                            Intrinsics.checkNotNullExpressionValue(jsonElement4, "itemObj.getAsJsonObject(\"item\")[\"name\"]");
                            builder.appendQueryParameter("region", jsonElement4.getAsString());
                        } else {
                            builder.appendQueryParameter("country", iso.getAsString());
                        }
                        break;
                    case "Languages":
                        JsonElement jsonElement4 = itemObj.getAsJsonObject("item").get("iso");
                        Intrinsics.checkNotNullExpressionValue(jsonElement4, "itemObj.getAsJsonObject(\"item\")[\"iso\"]");
                        String value1 = jsonElement4.getAsString();
                        builder.appendQueryParameter("language", value1);
                        break;
                    case "PublicationTypes":
                        JsonElement jsonElement5 = itemObj.getAsJsonObject("item").get("name");
                        Intrinsics.checkNotNullExpressionValue(jsonElement5, "itemObj.getAsJsonObject(\"item\")[\"name\"]");
                        // Any name other than Newspapers maps to Magazines. continue acts like
                        // break here, since nothing follows the switch in the loop.
                        if (Intrinsics.areEqual("Newspapers", jsonElement5.getAsString())) {
                            builder.appendQueryParameter("type", "Newspapers");
                            continue;
                        } else {
                            builder.appendQueryParameter("type", "Magazines");
                            continue;
                        }
                    case "BaseContentCatalog":
                        // The item name is passed through unchanged as category.
                        JsonElement jsonElement6 = itemObj.getAsJsonObject("item").get("name");
                        Intrinsics.checkNotNullExpressionValue(jsonElement6, "itemObj.getAsJsonObject(\"item\")[\"name\"]");
                        String value2 = jsonElement6.getAsString();
                        builder.appendQueryParameter("category", value2);
                        break;
                }
            }
        }
        // Reached when no Publication item was found, so the path stays publications with whatever
        // filters were added.
        return builder.build();
    }
}
