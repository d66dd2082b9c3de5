// Stand-in for Glide (com.github.bumptech.glide): one RequestManager per activity (cleared when it is destroyed), one for the application.
package com.bumptech.glide.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.util.Util;

import java.util.Map;
import java.util.WeakHashMap;

public class RequestManagerRetriever {
    private final Map<Activity, RequestManager> activityManagers = new WeakHashMap<>();
    private volatile RequestManager applicationManager;

    @NonNull
    public RequestManager get(@NonNull Context context) {
        if (context == null) {
            throw new IllegalArgumentException("You cannot start a load on a null Context");
        }
        if (Util.isOnMainThread() && !(context instanceof Application)) {
            Activity activity = findActivity(context);
            if (activity != null) {
                return get(activity);
            }
        }
        return getApplicationManager(context);
    }

    @NonNull
    public RequestManager get(@NonNull Activity activity) {
        if (Util.isOnBackgroundThread()) {
            return get(activity.getApplicationContext());
        }
        if (activity.isDestroyed()) {
            throw new IllegalArgumentException("You cannot start a load for a destroyed activity");
        }
        synchronized (activityManagers) {
            RequestManager manager = activityManagers.get(activity);
            if (manager == null) {
                // Glide keeps this manager in a hidden fragment added to the activity and starts
                // it at once if the activity is visible; here it follows the activity's lifecycle
                // callbacks and gets onStart only at the next start.
                RequestManager created = new RequestManager(Glide.get(activity), activity);
                activityManagers.put(activity, created);
                activity.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(@NonNull Activity a, @Nullable Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(@NonNull Activity a) {
                        created.onStart();
                    }

                    @Override
                    public void onActivityResumed(@NonNull Activity a) {
                    }

                    @Override
                    public void onActivityPaused(@NonNull Activity a) {
                    }

                    @Override
                    public void onActivityStopped(@NonNull Activity a) {
                        created.onStop();
                    }

                    @Override
                    public void onActivitySaveInstanceState(@NonNull Activity a, @NonNull Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(@NonNull Activity a) {
                        created.onDestroy();
                        a.unregisterActivityLifecycleCallbacks(this);
                        synchronized (activityManagers) {
                            activityManagers.remove(a);
                        }
                    }
                });
                manager = created;
            }
            return manager;
        }
    }

    @NonNull
    public RequestManager get(@NonNull View view) {
        if (Util.isOnBackgroundThread()) {
            return get(view.getContext().getApplicationContext());
        }
        // Glide first looks for the fragment that holds the view and uses its manager; this stub
        // goes by the view's context alone.
        return get(view.getContext());
    }

    private RequestManager getApplicationManager(Context context) {
        if (applicationManager == null) {
            synchronized (this) {
                if (applicationManager == null) {
                    Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                    applicationManager = new RequestManager(Glide.get(app), app);
                }
            }
        }
        return applicationManager;
    }

    @Nullable
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
