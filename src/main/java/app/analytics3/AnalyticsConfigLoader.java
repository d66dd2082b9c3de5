/*
 * Keeps a map from service name to analytics settings current. The constructor subscribes to the
 * manager's JSON subject and turns each element into a map with ConfigParser. On the Android main
 * thread it then replaces serviceConfigs with that map. An error goes to ConfigErrorLogger and
 * ends the stream, and serviceConfigs keeps its last value.
 */
package app.analytics3;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import app.interests.PersonalizationManager;

import io.reactivex.subjects.BehaviorSubject;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import io.reactivex.internal.functions.Functions;

import io.reactivex.internal.operators.observable.ObservableMap;

public final class AnalyticsConfigLoader {
    /**
     * Starts empty and is replaced as a whole on each emission, never merged, and only on the main
     * thread.
     */
    public HashMap<String, ServiceConfiguration> serviceConfigs = new HashMap<>();

    public AnalyticsConfigLoader(PersonalizationManager manager) {
        // A BehaviorSubject replays its latest value to new subscribers, so a configuration
        // emitted before this loader existed is parsed at once.
        final BehaviorSubject<JsonElement> asyncRef = manager.subject;
        Objects.requireNonNull(asyncRef);

        new ObservableMap<JsonElement, HashMap<String, ServiceConfiguration>>(asyncRef, ConfigParser.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HashMap<String, ServiceConfiguration>>() {
                    @Override
                    public void accept(HashMap<String, ServiceConfiguration> result) {
                        Intrinsics.checkNotNullParameter(result, "result");
                        serviceConfigs = result;
                    }
                }, ConfigErrorLogger.INSTANCE, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }
}
