// Stand-in for Conductor (com.bluelinelabs:conductor): a headless fragment in the activity that hands activity results,
// permission results and options menu calls to the routers' controllers.
package com.bluelinelabs.conductor;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class LifecycleHandler extends Fragment {
    private static final String FRAGMENT_TAG = "LifecycleHandler";

    /** Request code to the instance id of the controller that asked. */
    private final Map<Integer, String> activityRequests = new HashMap<>();
    /**
     * The request maps live only in this retained fragment's memory. Conductor's own handler also
     * writes its request codes into the fragment's saved state, so in this stub a result that
     * arrives after the process was recreated finds no instance id and reaches no controller.
     */
    private final Map<Integer, String> permissionRequests = new HashMap<>();

    public LifecycleHandler() {
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    /** The handler of the activity, added on first use. */
    @NonNull
    static LifecycleHandler install(@NonNull Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        LifecycleHandler handler = (LifecycleHandler) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (handler == null) {
            handler = new LifecycleHandler();
            fragmentManager.beginTransaction().add(handler, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        return handler;
    }

    @Nullable
    static LifecycleHandler find(@Nullable Activity activity) {
        return activity == null ? null : (LifecycleHandler) activity.getFragmentManager().findFragmentByTag(FRAGMENT_TAG);
    }

    void startActivityForResult(@NonNull String instanceId, @NonNull Intent intent, int requestCode, @Nullable Bundle options) {
        activityRequests.put(requestCode, instanceId);
        startActivityForResult(intent, requestCode, options);
    }

    void requestPermissions(@NonNull String instanceId, @NonNull String[] permissions, int requestCode) {
        permissionRequests.put(requestCode, instanceId);
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String instanceId = activityRequests.remove(requestCode);
        Controller controller = instanceId != null ? Conductor.findController(getActivity(), instanceId) : null;
        if (controller != null) {
            controller.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        String instanceId = permissionRequests.remove(requestCode);
        Controller controller = instanceId != null ? Conductor.findController(getActivity(), instanceId) : null;
        if (controller != null) {
            controller.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        for (Router router : Conductor.routersOf(getActivity())) {
            router.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        for (Router router : Conductor.routersOf(getActivity())) {
            router.onPrepareOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        for (Router router : Conductor.routersOf(getActivity())) {
            if (router.onOptionsItemSelected(item)) {
                return true;
            }
        }
        return false;
    }
}
