/*
 * Turns a JSON array from a catalog response into a list of IssueInfo records tagged with one
 * service, for use as an RxJava map function. Each element is read inside its own try block. "cid"
 * is required, while "w", "h" and "d" are read when their value is not JSON null. An element that
 * throws while being read is logged and left out, so the list holds only the elements that were
 * read in full.
 */
package app.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.catalog.IssueInfo;

import kotlin.text.StringsKt;

import logging.Logger;

import io.reactivex.functions.Function;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class CatalogItemsParser<T, R> implements Function {
    public final Service service;

    @Override
    public Object apply(Object o) {
        JsonElement jsonElement = (JsonElement) o;
        List<IssueInfo> list = new ArrayList<IssueInfo>();
        // A null or non-array input yields an empty list instead of an error.
        if (jsonElement == null || !jsonElement.isJsonArray()) {
            return list;
        }
        // Dashes are stripped from "d" before parsing, so a year-month-day value written with
        // dashes reaches this eight-digit pattern. One formatter is made per call because
        // SimpleDateFormat keeps mutable state.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);

        JsonArray arr = jsonElement.getAsJsonArray();

        if (null != arr) {
            for (int i = 0, size = arr.size(); i < size; ++i) {
                JsonObject jsonItem = arr.get(i).getAsJsonObject();
                IssueInfo issue = new IssueInfo();
                try {
                    String cid = jsonItem.getAsJsonPrimitive("cid").getAsString();
                    issue.name = cid;
                    // If a key is absent, get returns null and this check throws, which drops the
                    // element. Only an explicit JSON null skips the field.
                    if (!jsonItem.get("w").isJsonNull()) {
                        issue.width = jsonItem.getAsJsonPrimitive("w").getAsInt();
                    }
                    if (!jsonItem.get("h").isJsonNull()) {
                        issue.height = jsonItem.getAsJsonPrimitive("h").getAsInt();
                    }
                    if (!jsonItem.get("d").isJsonNull()) {
                        String d = jsonItem.getAsJsonPrimitive("d").getAsString();
                        d = StringsKt.replace(d, "-", "", false);
                        issue.date = sdf.parse(d);
                    }
                    issue.size = service.serviceId;
                } catch (Throwable e) {
                    Logger.error("CatalogService", e);
                    continue;
                }
                list.add(issue);
            }
        }
        return list;
    }

    public CatalogItemsParser(Service service) {
        this.service = service;
    }
}
