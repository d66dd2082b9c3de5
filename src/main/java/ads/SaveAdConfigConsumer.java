/*
 * Takes a fresh ad list and overwrites the stored config file, named by the manager's tag, with
 * {"config":[...]} built from each item's toJson. This is the form LoadAdConfigTask reads on the
 * next start. It then groups the same list by placement and publishes it to the manager's subject.
 * The grouping matches what the loader produces.
 */
package ads;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import app.util.MiscUtilsKt;
import kotlin.text.Charsets;

import io.reactivex.functions.Consumer;

public final class SaveAdConfigConsumer<T> implements Consumer {

    public final AdManager manager;

    public SaveAdConfigConsumer(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(Object obj) throws IOException {

        List<AdItem> list = (List<AdItem>) obj;
        AdManager manager = this.manager;

        // Mode 0 is Context.MODE_PRIVATE, which truncates any earlier file rather than appending.
        FileOutputStream fout = manager.context.openFileOutput(manager.tag, 0);

        try {
            JsonObject object = new JsonObject();
            JsonArray jsonArray = new JsonArray();

            Intrinsics.checkNotNullExpressionValue(list, "data");

            for (AdItem adItem : list) {
                jsonArray.add(adItem.toJson());
            }

            object.add("config", jsonArray);

            String jsonStr = object.toString();
            Intrinsics.checkNotNullExpressionValue(jsonStr, "JsonObject().apply {\n   \u2026             }.toString()");
            byte[] bytesArray = jsonStr.getBytes(Charsets.UTF_8);

            Intrinsics.checkNotNullExpressionValue(bytesArray, "(this as java.lang.String).getBytes(charset)");

            fout.write(bytesArray);


        } catch (Throwable th2) {
            try {
                // On any failure the stream is closed with the error attached and the error is
                // rethrown, so the publish below never happens and the old map stays current.
                throw th2;
            } finally {
                MiscUtilsKt.closeFinally(fout, th2);
            }
        }
        // Success path: the stream is closed exactly once, after all bytes are written.
        MiscUtilsKt.closeFinally(fout, null);

        Map<HubLocation, List<AdItem>> listAdItem = new LinkedHashMap<>();

        Iterator<AdItem> iterator = list.iterator();

        while (iterator.hasNext()) {

            AdItem adItem = iterator.next();

            List<AdItem> adsList = listAdItem.get(adItem.placement);
            if (adsList == null) {
                adsList = new ArrayList<>();
                listAdItem.put(adItem.placement, adsList);
            }

            adsList.add(adItem);
        }

        // Publishing comes after the write, so in-memory ads change only when the file holds the
        // same list.
        this.manager.adsByPlacement.onNext(listAdItem);
    }

}
