/*
 * Captures the HashMap<String, ServiceConfiguration> type so Gson can deserialize the generic map.
 */
package app.analytics3;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class ServiceConfigTypeToken extends TypeToken<HashMap<String, ServiceConfiguration>> {
}
