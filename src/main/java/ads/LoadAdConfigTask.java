/*
 * Reads the JSON ad config stored under the manager's tag in app-private storage. Each entry of
 * its "config" array becomes an AdItem subtype, and the items are grouped by placement. It is the
 * callable behind AdManager's startup load, so any exception thrown here becomes that Single's
 * error. Which subtype is built depends on the pair of placement and position. ARTICLE with INLINE
 * gives InlineAd, ARTICLE with INTERSTITIAL gives InterstitialAd, and anything else gives
 * BannerAd.
 */
package ads;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import kotlin.text.StringsKt;

import util.FileUtil;

import kotlin.Pair;

public final class LoadAdConfigTask<V> implements Callable {


    public final AdManager manager;

    public LoadAdConfigTask(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public Object call() throws IOException {

        ArrayList<AdItem> ads = new ArrayList<>();

        AdManager m = this.manager;
        // Throws FileNotFoundException when nothing has been saved yet, which sends the load down
        // the error path.
        FileInputStream inputStream = m.context.openFileInput(m.tag);

        StringBuilder sb = FileUtil.readStream(inputStream);

        // Malformed text makes the parser throw. A root that is not an object, or a missing
        // "config" key, fails on the next lines.
        JsonElement jsonElm = JsonParser.parseString(sb.toString());
        Intrinsics.checkNotNullExpressionValue(jsonElm, "JsonParser.parseString(builder.toString())");

        JsonElement config = jsonElm.getAsJsonObject().get("config");
        Intrinsics.checkNotNullExpressionValue(config, "JsonParser.parseString(b\u2026sJsonObject.get(\"config\")");

        Iterable<JsonElement> jsonArray = config.getAsJsonArray();
        Intrinsics.checkNotNullExpressionValue(jsonArray, "JsonParser.parseString(b\u2026get(\"config\").asJsonArray");

        for (JsonElement jsonElement : jsonArray) {
            Intrinsics.checkNotNullExpressionValue(jsonElement, "it");

            JsonObject jsonObject = jsonElement.getAsJsonObject();
            Intrinsics.checkNotNullExpressionValue(jsonObject, "it.asJsonObject");
            Intrinsics.checkNotNullParameter(jsonObject, "attributes");

            HubLocation.Companion companion = HubLocation.Companion;

            JsonElement jsonElement2 = jsonObject.get("placement");
            Intrinsics.checkNotNullExpressionValue(jsonElement2, "attributes.get(\"placement\")");

            String asString = jsonElement2.getAsString();
            Intrinsics.checkNotNullExpressionValue(asString, "attributes.get(\"placement\").asString");

            HubLocation parse = companion.parse(asString);
            // Position is optional and defaults to INTERSTITIAL. An ARTICLE entry without it must
            // therefore carry all the interstitial fields.
            HubPosition parse2 = jsonObject.has("position") ?
                    HubPosition.Companion.parse(jsonObject.get("position").getAsString()) :
                    HubPosition.INTERSTITIAL;

            AdItem obj;
            if (parse2 == HubPosition.INLINE && parse == HubLocation.ARTICLE) {

                JsonElement jsonElement3 = jsonObject.get("unitId");

                Intrinsics.checkNotNullExpressionValue(jsonElement3, "attributes.get(\"unitId\")");
                String asString2 = jsonElement3.getAsString();

                Intrinsics.checkNotNullExpressionValue(asString2, "attributes.get(\"unitId\").asString");
                JsonElement jsonElement4 = jsonObject.get("inlinePosition");

                Intrinsics.checkNotNullExpressionValue(jsonElement4, "attributes.get(\"inlinePosition\")");
                // inlinePosition must be numeric, because getAsInt on a non-numeric string throws
                // NumberFormatException.
                obj = new AdItem.InlineAd(asString2, parse, parse2, jsonElement4.getAsInt());

            } else if (parse2 == HubPosition.INTERSTITIAL && parse == HubLocation.ARTICLE) {
                JsonElement jsonElement5 = jsonObject.get("unitId");

                Intrinsics.checkNotNullExpressionValue(jsonElement5, "attributes.get(\"unitId\")");
                String asString3 = jsonElement5.getAsString();
                Intrinsics.checkNotNullExpressionValue(asString3, "attributes.get(\"unitId\").asString");
                JsonElement jsonElement6 = jsonObject.get("interstitialFirst");

                Intrinsics.checkNotNullExpressionValue(jsonElement6, "attributes.get(\"interstitialFirst\")");
                int asInt = jsonElement6.getAsInt();
                JsonElement jsonElement7 = jsonObject.get("interstitialBetween");

                Intrinsics.checkNotNullExpressionValue(jsonElement7, "attributes.get(\"interstitialBetween\")");
                int asInt2 = jsonElement7.getAsInt();
                JsonElement jsonElement8 = jsonObject.get("interstitialPerSession");

                Intrinsics.checkNotNullExpressionValue(jsonElement8, "attributes.get(\"interstitialPerSession\")");
                int asInt3 = jsonElement8.getAsInt();
                JsonElement elem = jsonObject.get("interstitialSizes");

                Intrinsics.checkNotNullExpressionValue(elem, "attributes.get(\"interstitialSizes\")");
                // A limit of 0 means no limit. For example, "300x250,320x480" splits into
                // "300x250" and "320x480". Spaces are not trimmed, so ", 320x480" later fails in
                // parseInt.
                Iterable<String> s = StringsKt.split(elem.getAsString(), new char[]{','},
                        false, 0);

                // The split result is a collection, so the list is sized to the piece count. The
                // 10 is used only for non-collections.
                int size = CollectionsKt.collectionSizeOrDefault(s, 10);
                ArrayList arrayList = new ArrayList(size);

                // Each size is written as "<width>x<height>".
                for (String str : s) {
                    List parts = StringsKt.split(str, new char[]{'x'},
                            false, 0);

                    // A piece without 'x' has one part, and get(1) throws
                    // IndexOutOfBoundsException. For example, "300x250" becomes Pair(300, 250).
                    arrayList.add(new Pair(Integer.parseInt((String) parts.get(0)),
                            Integer.parseInt((String) parts.get(1))));
                }
                obj = new AdItem.InterstitialAd(asString3, parse, parse2, asInt, asInt2, asInt3, arrayList);

            } else {
                JsonElement jsonElement5 = jsonObject.get("unitId");
                Intrinsics.checkNotNullExpressionValue(jsonElement5, "attributes.get(\"unitId\")");
                String asString3 = jsonElement5.getAsString();
                Intrinsics.checkNotNullExpressionValue(asString3, "attributes.get(\"unitId\").asString");
                obj = new AdItem.BannerAd(asString3, parse, parse2);
            }

            ads.add(obj);
        }

        // LinkedHashMap keeps placements in first-seen order, and each list keeps file order.
        // findAd depends on that order when it returns the first matching position.
        LinkedHashMap linkedHashMap = new LinkedHashMap();

        for (Object obj3 : ads) {

            Object key = ((AdItem) obj3).placement;
            Object obj2 = linkedHashMap.get(key);
            if (obj2 == null) {
                obj2 = new ArrayList();
                linkedHashMap.put(key, obj2);
            }

            ((List) obj2).add(obj3);
        }

        return linkedHashMap;

    }
}
