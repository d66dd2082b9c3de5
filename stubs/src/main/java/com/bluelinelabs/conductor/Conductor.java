// Stand-in for Conductor (com.bluelinelabs:conductor): attaches Routers to an activity's containers and follows the activity's lifecycle.
package com.bluelinelabs.conductor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public final class Conductor {
    private static final String KEY_ROUTER_STATE_PREFIX = "Conductor.routerState.";
    private static final String KEY_RETAINED_HOST = "Conductor.retainedHost";
    private static final Map<Activity, ActivityHost> HOSTS = new WeakHashMap<>();
    /** Hosts of activities being recreated for a configuration change, by the key saved in their state. */
    private static final Map<String, ActivityHost> RETAINED = new HashMap<>();

    private Conductor() {
    }

    /**
     * The router of this container, created on first call (restoring the backstack that was saved
     * in savedInstanceState) and bound again to the container on later calls. After a configuration
     * change the same routers and controllers carry on in the new activity.
     */
    @NonNull
    public static Router attachRouter(@NonNull Activity activity, @NonNull ViewGroup container,
                                      @Nullable Bundle savedInstanceState) {
        ActivityHost host = HOSTS.get(activity);
        if (host == null) {
            String retainedKey = savedInstanceState != null ? savedInstanceState.getString(KEY_RETAINED_HOST) : null;
            host = retainedKey != null ? RETAINED.remove(retainedKey) : null;
            if (host != null) {
                host.adopt(activity);
            } else {
                host = new ActivityHost();
            }
            HOSTS.put(activity, host);
            activity.registerActivityLifecycleCallbacks(host);
            LifecycleHandler.install(activity);
        }
        Router router = host.routers.get(container.getId());
        if (router == null) {
            router = new Router(activity);
            host.routers.put(container.getId(), router);
            Bundle saved = savedInstanceState != null
                    ? savedInstanceState.getBundle(KEY_ROUTER_STATE_PREFIX + container.getId()) : null;
            if (saved != null) {
                router.restoreInstanceState(saved);
            }
        }
        router.setContainer(container);
        return router;
    }

    /** The routers attached to the activity's containers. */
    @NonNull
    static List<Router> routersOf(@Nullable Activity activity) {
        ActivityHost host = activity != null ? HOSTS.get(activity) : null;
        return host != null ? host.routers() : new ArrayList<>();
    }

    /** A controller with this instance id in any router of the activity, child routers included. */
    @Nullable
    static Controller findController(@Nullable Activity activity, @NonNull String instanceId) {
        ActivityHost host = activity != null ? HOSTS.get(activity) : null;
        if (host == null) {
            return null;
        }
        for (Router router : host.routers.values()) {
            Controller found = router.getControllerWithInstanceId(instanceId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Forwards the activity's lifecycle to its routers. On destroy their controllers are destroyed,
     * unless the activity is only being recreated for a configuration change.
     */
    private static final class ActivityHost implements Application.ActivityLifecycleCallbacks {
        private final String key = UUID.randomUUID().toString();
        final Map<Integer, Router> routers = new LinkedHashMap<>();

        /** The routers move to the activity recreated after a configuration change. */
        void adopt(Activity newActivity) {
            for (Router router : routers.values()) {
                router.setHostActivity(newActivity);
            }
        }

        private List<Router> routers() {
            return new ArrayList<>(routers.values());
        }

        @Override
        public void onActivityCreated(@NonNull Activity a, @Nullable Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity a) {
            for (Router router : routers()) {
                router.onActivityStarted(a);
            }
        }

        @Override
        public void onActivityResumed(@NonNull Activity a) {
            for (Router router : routers()) {
                router.onActivityResumed(a);
            }
        }

        @Override
        public void onActivityPaused(@NonNull Activity a) {
            for (Router router : routers()) {
                router.onActivityPaused(a);
            }
        }

        @Override
        public void onActivityStopped(@NonNull Activity a) {
            for (Router router : routers()) {
                router.onActivityStopped(a);
            }
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity a, @NonNull Bundle outState) {
            for (Map.Entry<Integer, Router> entry : routers.entrySet()) {
                outState.putBundle(KEY_ROUTER_STATE_PREFIX + entry.getKey(), entry.getValue().saveInstanceState());
            }
            outState.putString(KEY_RETAINED_HOST, key);
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity a) {
            a.unregisterActivityLifecycleCallbacks(this);
            HOSTS.remove(a);
            if (a.isChangingConfigurations()) {
                for (Router router : routers()) {
                    router.onActivityConfigurationChanging();
                }
                RETAINED.put(key, this);
                return;
            }
            for (Router router : routers()) {
                router.destroy();
            }
            routers.clear();
        }
    }
}
