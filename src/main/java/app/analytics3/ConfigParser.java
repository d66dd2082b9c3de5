/*
 * Maps a JSON element to the service configuration map by reading its analyticsEvents member and
 * deserializing it with Gson.
 */
package app.analytics3;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

public final class ConfigParser<T, R> implements Function<JsonElement, HashMap<String, ServiceConfiguration>> {
    public static final ConfigParser INSTANCE = new ConfigParser();

    public final HashMap<String, ServiceConfiguration> apply(JsonElement it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // The TypeToken subclass keeps the generic map type at run time, which Gson needs to build
        // ServiceConfiguration values instead of plain maps.
        Type type = new ServiceConfigTypeToken().getType();
        Intrinsics.checkNotNullExpressionValue(type, "object : TypeToken<HashM\u2026Configuration>>() {}.type");
        return (HashMap) new Gson().fromJson(it.getAsJsonObject().get("analyticsEvents"), type);
    }
}
