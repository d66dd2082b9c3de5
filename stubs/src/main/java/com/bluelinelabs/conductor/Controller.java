// Stand-in for Conductor (com.bluelinelabs:conductor): a screen with its own view and lifecycle, run by a Router.
package com.bluelinelabs.conductor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class Controller {

    /** Whether the view is kept while the controller is detached under another one. */
    public enum RetainViewMode { RELEASE_DETACH, RETAIN_DETACH }

    /** Hooks around each lifecycle step of a controller. */
    public abstract static class LifecycleListener {
        public void preCreateView(@NonNull Controller controller) {
        }

        public void postCreateView(@NonNull Controller controller, @NonNull View view) {
        }

        public void postAttach(@NonNull Controller controller, @NonNull View view) {
        }

        public void preDetach(@NonNull Controller controller, @NonNull View view) {
        }

        public void preDestroyView(@NonNull Controller controller, @NonNull View view) {
        }

        public void postDestroyView(@NonNull Controller controller) {
        }

        public void preDestroy(@NonNull Controller controller) {
        }

        public void postDestroy(@NonNull Controller controller) {
        }
    }

    private static final String KEY_CLASS_NAME = "Controller.className";
    private static final String KEY_ARGS = "Controller.args";
    private static final String KEY_INSTANCE_ID = "Controller.instanceId";
    private static final String KEY_TARGET_INSTANCE_ID = "Controller.target.instanceId";
    private static final String KEY_VIEW_STATE = "Controller.viewState";
    private static final String KEY_SAVED_STATE = "Controller.savedState";
    private static final String KEY_CHILD_ROUTERS = "Controller.childRouters";
    private static final String KEY_RETAIN_VIEW_MODE = "Controller.retainViewMode";
    private static final String KEY_VIEW_STATE_HIERARCHY = "Controller.viewState.hierarchy";
    private static final String KEY_VIEW_STATE_BUNDLE = "Controller.viewState.bundle";

    private final Bundle args;
    private String instanceId = UUID.randomUUID().toString();
    private String targetInstanceId;
    private Router router;
    private View view;
    private Bundle viewState;
    private boolean attached;
    private boolean destroyed;
    private boolean beingDestroyed;
    private boolean hasOptionsMenu;
    private boolean optionsMenuHidden;
    private RetainViewMode retainViewMode = RetainViewMode.RELEASE_DETACH;
    private ControllerChangeHandler overriddenPushHandler;
    private ControllerChangeHandler overriddenPopHandler;
    private final List<Router> childRouters = new ArrayList<>();
    private final List<Bundle> pendingChildRouterStates = new ArrayList<>();
    private final List<LifecycleListener> lifecycleListeners = new ArrayList<>();

    protected Controller() {
        this(null);
    }

    protected Controller(@Nullable Bundle args) {
        this.args = args != null ? args : new Bundle(getClass().getClassLoader());
    }

    @NonNull
    protected abstract View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container,
                                         @Nullable Bundle savedViewState);

    // ---- hooks for subclasses ----

    protected void onContextUnavailable() {
    }

    protected void onAttach(@NonNull View view) {
    }

    protected void onDetach(@NonNull View view) {
    }

    protected void onDestroyView(@NonNull View view) {
    }

    protected void onDestroy() {
    }

    protected void onActivityStarted(@NonNull Activity activity) {
    }

    protected void onActivityResumed(@NonNull Activity activity) {
    }

    protected void onActivityPaused(@NonNull Activity activity) {
    }

    protected void onActivityStopped(@NonNull Activity activity) {
    }

    protected void onSaveInstanceState(@NonNull Bundle outState) {
    }

    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
    }

    protected void onSaveViewState(@NonNull View view, @NonNull Bundle outState) {
    }

    protected void onRestoreViewState(@NonNull View view, @NonNull Bundle savedViewState) {
    }

    protected void onChangeStarted(@NonNull ControllerChangeHandler changeHandler, @NonNull ControllerChangeType changeType) {
    }

    protected void onChangeEnded(@NonNull ControllerChangeHandler changeHandler, @NonNull ControllerChangeType changeType) {
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
    }

    public void onPrepareOptionsMenu(@NonNull Menu menu) {
    }

    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return false;
    }

    /**
     * Back goes first to the child routers, newest first, whose top controller is attached.
     * Returns true when one of them consumed it.
     */
    public boolean handleBack() {
        // Conductor orders the pushed controllers of all child routers by when each was pushed and
        // offers back to the latest attached one first; this stub instead goes by the order the
        // child routers were created and looks only at each router's top controller.
        for (int i = childRouters.size() - 1; i >= 0; i--) {
            Router child = childRouters.get(i);
            Controller top = child.topController();
            if (top != null && top.isAttached() && child.handleBack()) {
                return true;
            }
        }
        return false;
    }

    // ---- public accessors ----

    @NonNull
    public Bundle getArgs() {
        return args;
    }

    public final Router getRouter() {
        return router;
    }

    @Nullable
    public final View getView() {
        return view;
    }

    @Nullable
    public final Activity getActivity() {
        return router != null ? router.getActivity() : null;
    }

    @Nullable
    public final Resources getResources() {
        Activity activity = getActivity();
        return activity != null ? activity.getResources() : null;
    }

    @Nullable
    public final Context getApplicationContext() {
        Activity activity = getActivity();
        return activity != null ? activity.getApplicationContext() : null;
    }

    @NonNull
    public final String getInstanceId() {
        return instanceId;
    }

    @Nullable
    public final Controller getParentController() {
        return router != null ? router.hostController : null;
    }

    /** Looked up by instance id through every router of the activity, so it survives state restore. */
    @Nullable
    public final Controller getTargetController() {
        if (targetInstanceId == null || router == null) {
            return null;
        }
        return Conductor.findController(getActivity(), targetInstanceId);
    }

    public void setTargetController(@Nullable Controller target) {
        // Conductor throws when a target was already set, so it can be set only once; this stub
        // replaces the target on every call, and null clears it.
        targetInstanceId = target != null ? target.getInstanceId() : null;
    }

    public final boolean isAttached() {
        return attached;
    }

    public final boolean isDestroyed() {
        return destroyed;
    }

    @NonNull
    public RetainViewMode getRetainViewMode() {
        return retainViewMode;
    }

    public void setRetainViewMode(@NonNull RetainViewMode retainViewMode) {
        this.retainViewMode = retainViewMode;
    }

    @Nullable
    public final ControllerChangeHandler getOverriddenPushHandler() {
        return overriddenPushHandler;
    }

    @Nullable
    public final ControllerChangeHandler getOverriddenPopHandler() {
        return overriddenPopHandler;
    }

    public void overridePopHandler(@Nullable ControllerChangeHandler handler) {
        overriddenPopHandler = handler;
    }

    public void addLifecycleListener(@NonNull LifecycleListener listener) {
        if (!lifecycleListeners.contains(listener)) {
            lifecycleListeners.add(listener);
        }
    }

    public final void setHasOptionsMenu(boolean hasOptionsMenu) {
        this.hasOptionsMenu = hasOptionsMenu;
        invalidateOptionsMenu();
    }

    private void invalidateOptionsMenu() {
        Activity activity = getActivity();
        if (attached && activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    public final void startActivity(@NonNull Intent intent) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    public final void startActivityForResult(@NonNull Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode, null);
    }

    public final void startActivityForResult(@NonNull Intent intent, int requestCode, @Nullable Bundle options) {
        Activity activity = getActivity();
        LifecycleHandler handler = LifecycleHandler.find(activity);
        if (handler != null) {
            // The result comes back to this controller's onActivityResult.
            handler.startActivityForResult(instanceId, intent, requestCode, options);
        } else if (activity != null) {
            activity.startActivityForResult(intent, requestCode, options);
        }
    }

    /** The result comes back to this controller's onRequestPermissionsResult. */
    public final void requestPermissions(@NonNull String[] permissions, int requestCode) {
        Activity activity = getActivity();
        LifecycleHandler handler = LifecycleHandler.find(activity);
        if (handler != null) {
            handler.requestPermissions(instanceId, permissions, requestCode);
        } else if (activity != null) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        Activity activity = getActivity();
        return activity != null && activity.shouldShowRequestPermissionRationale(permission);
    }

    // ---- child routers ----

    @NonNull
    public final Router getChildRouter(@NonNull ViewGroup container) {
        return getChildRouter(container, null);
    }

    @NonNull
    public final Router getChildRouter(@NonNull ViewGroup container, @Nullable String tag) {
        //noinspection ConstantConditions
        return getChildRouter(container, tag, true);
    }

    /**
     * The child router for this container id and tag; a known one is bound to the (possibly new)
     * container and shows its top controller again. Null only when none exists and
     * createIfNeeded is false.
     */
    @Nullable
    public final Router getChildRouter(@NonNull ViewGroup container, @Nullable String tag, boolean createIfNeeded) {
        int containerId = container.getId();
        for (Router child : childRouters) {
            if (child.matches(containerId, tag)) {
                child.setContainer(container);
                return child;
            }
        }
        Bundle restored = null;
        for (Bundle state : pendingChildRouterStates) {
            if (Router.matchesState(state, containerId, tag)) {
                restored = state;
                break;
            }
        }
        if (restored == null && !createIfNeeded) {
            return null;
        }
        Router child = new Router(this, tag);
        childRouters.add(child);
        if (restored != null) {
            pendingChildRouterStates.remove(restored);
            child.restoreInstanceState(restored);
        }
        child.setContainer(container);
        return child;
    }

    @NonNull
    public final List<Router> getChildRouters() {
        return new ArrayList<>(childRouters);
    }

    // ---- driven by the Router ----

    final void setRouter(@NonNull Router router) {
        if (this.router == router) {
            return;
        }
        this.router = router;
    }

    final View inflate(@NonNull ViewGroup parent) {
        if (view == null) {
            for (LifecycleListener l : new ArrayList<>(lifecycleListeners)) {
                l.preCreateView(this);
            }
            Bundle savedViewBundle = viewState != null ? viewState.getBundle(KEY_VIEW_STATE_BUNDLE) : null;
            view = onCreateView(LayoutInflater.from(parent.getContext()), parent, savedViewBundle);
            if (view == parent) {
                throw new IllegalStateException("Controller's onCreateView method returned the parent ViewGroup.");
            }
            for (LifecycleListener l : new ArrayList<>(lifecycleListeners)) {
                l.postCreateView(this, view);
            }
            if (viewState != null) {
                android.util.SparseArray<android.os.Parcelable> hierarchy =
                        viewState.getSparseParcelableArray(KEY_VIEW_STATE_HIERARCHY);
                if (hierarchy != null) {
                    view.restoreHierarchyState(hierarchy);
                }
                if (savedViewBundle != null) {
                    savedViewBundle.setClassLoader(getClass().getClassLoader());
                    onRestoreViewState(view, savedViewBundle);
                }
                viewState = null;
            }
        }
        return view;
    }

    final void attach() {
        if (attached || view == null || destroyed) {
            return;
        }
        attached = true;
        onAttach(view);
        if (hasOptionsMenu && !optionsMenuHidden) {
            invalidateOptionsMenu();
        }
        for (LifecycleListener l : new ArrayList<>(lifecycleListeners)) {
            l.postAttach(this, view);
        }
        for (Router child : new ArrayList<>(childRouters)) {
            child.onHostAttached();
        }
    }

    final void detach() {
        if (!attached || view == null) {
            return;
        }
        for (Router child : new ArrayList<>(childRouters)) {
            child.onHostDetached();
        }
        for (LifecycleListener l : new ArrayList<>(lifecycleListeners)) {
            l.preDetach(this, view);
        }
        attached = false;
        onDetach(view);
        if (hasOptionsMenu && !optionsMenuHidden) {
            invalidateOptionsMenu();
        }
    }

    /** Detaches and drops the view, keeping its state for the next onCreateView unless being destroyed. */
    final void destroyView() {
        if (view == null) {
            return;
        }
        detach();
        if (!beingDestroyed) {
            saveViewState(view);
        }
        for (Router child : new ArrayList<>(childRouters)) {
            child.onHostViewDestroyed();
        }
        View old = view;
        for (LifecycleListener l : new ArrayList<>(lifecycleListeners)) {
            l.preDestroyView(this, old);
        }
        onDestroyView(old);
        if (old.getParent() instanceof ViewGroup) {
            ((ViewGroup) old.getParent()).removeView(old);
        }
        view = null;
        for (LifecycleListener l : new ArrayList<>(lifecycleListeners)) {
            l.postDestroyView(this);
        }
    }

    final void destroy() {
        if (destroyed) {
            return;
        }
        beingDestroyed = true;
        for (Router child : new ArrayList<>(childRouters)) {
            child.destroy();
        }
        destroyView();
        for (LifecycleListener l : new ArrayList<>(lifecycleListeners)) {
            l.preDestroy(this);
        }
        destroyed = true;
        onDestroy();
        onContextUnavailable();
        for (LifecycleListener l : new ArrayList<>(lifecycleListeners)) {
            l.postDestroy(this);
        }
    }

    final void changeStarted(ControllerChangeHandler handler, ControllerChangeType type) {
        onChangeStarted(handler, type);
    }

    final void changeEnded(ControllerChangeHandler handler, ControllerChangeType type) {
        onChangeEnded(handler, type);
    }

    final void activityStarted(Activity activity) {
        onActivityStarted(activity);
        for (Router child : new ArrayList<>(childRouters)) {
            child.onActivityStarted(activity);
        }
    }

    final void activityResumed(Activity activity) {
        onActivityResumed(activity);
        for (Router child : new ArrayList<>(childRouters)) {
            child.onActivityResumed(activity);
        }
    }

    final void activityPaused(Activity activity) {
        onActivityPaused(activity);
        for (Router child : new ArrayList<>(childRouters)) {
            child.onActivityPaused(activity);
        }
    }

    final void activityStopped(Activity activity) {
        onActivityStopped(activity);
        for (Router child : new ArrayList<>(childRouters)) {
            child.onActivityStopped(activity);
        }
    }

    final boolean wantsOptionsMenu() {
        return attached && hasOptionsMenu && !optionsMenuHidden;
    }

    @Nullable
    final Controller findController(@NonNull String id) {
        if (instanceId.equals(id)) {
            return this;
        }
        for (Router child : childRouters) {
            Controller found = child.getControllerWithInstanceId(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void saveViewState(@NonNull View view) {
        viewState = new Bundle(getClass().getClassLoader());
        android.util.SparseArray<android.os.Parcelable> hierarchy = new android.util.SparseArray<>();
        view.saveHierarchyState(hierarchy);
        viewState.putSparseParcelableArray(KEY_VIEW_STATE_HIERARCHY, hierarchy);
        Bundle bundle = new Bundle(getClass().getClassLoader());
        onSaveViewState(view, bundle);
        viewState.putBundle(KEY_VIEW_STATE_BUNDLE, bundle);
    }

    final Bundle saveInstanceState() {
        if (view != null) {
            saveViewState(view);
        }
        Bundle out = new Bundle();
        out.putString(KEY_CLASS_NAME, getClass().getName());
        out.putBundle(KEY_ARGS, args);
        out.putString(KEY_INSTANCE_ID, instanceId);
        out.putString(KEY_TARGET_INSTANCE_ID, targetInstanceId);
        out.putBundle(KEY_VIEW_STATE, viewState);
        // Conductor also saves the overridden push and pop handlers; this stub does not, so a
        // controller rebuilt by newInstance comes back with both null.
        out.putString(KEY_RETAIN_VIEW_MODE, retainViewMode.name());
        ArrayList<Bundle> children = new ArrayList<>(pendingChildRouterStates);
        for (Router child : childRouters) {
            children.add(child.saveInstanceState());
        }
        out.putParcelableArrayList(KEY_CHILD_ROUTERS, children);
        Bundle saved = new Bundle(getClass().getClassLoader());
        onSaveInstanceState(saved);
        out.putBundle(KEY_SAVED_STATE, saved);
        return out;
    }

    /** Builds the controller again from its saved bundle: through a (Bundle) constructor when it has args. */
    @NonNull
    static Controller newInstance(@NonNull Bundle bundle) {
        String className = bundle.getString(KEY_CLASS_NAME);
        Bundle args = bundle.getBundle(KEY_ARGS);
        Controller controller;
        try {
            Class<?> cls = Class.forName(className);
            Constructor<?> withBundle = null;
            Constructor<?> noArgs = null;
            for (Constructor<?> c : cls.getConstructors()) {
                Class<?>[] types = c.getParameterTypes();
                if (types.length == 1 && types[0] == Bundle.class) {
                    withBundle = c;
                } else if (types.length == 0) {
                    noArgs = c;
                }
            }
            if (withBundle != null && (args != null || noArgs == null)) {
                controller = (Controller) withBundle.newInstance(args);
            } else if (noArgs != null) {
                controller = (Controller) noArgs.newInstance();
                if (args != null) {
                    controller.args.putAll(args);
                }
            } else {
                throw new IllegalStateException(className + " needs a public constructor taking no arguments or a Bundle");
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not restore controller " + className, e);
        }
        controller.instanceId = bundle.getString(KEY_INSTANCE_ID, controller.instanceId);
        controller.targetInstanceId = bundle.getString(KEY_TARGET_INSTANCE_ID);
        controller.viewState = bundle.getBundle(KEY_VIEW_STATE);
        controller.retainViewMode = RetainViewMode.valueOf(
                bundle.getString(KEY_RETAIN_VIEW_MODE, RetainViewMode.RELEASE_DETACH.name()));
        ArrayList<Bundle> children = bundle.getParcelableArrayList(KEY_CHILD_ROUTERS);
        if (children != null) {
            // Conductor rebuilds the child routers while restoring, so getChildRouters lists them
            // at once; here each saved state waits in pendingChildRouterStates until
            // getChildRouter asks for its container id and tag, and getChildRouters leaves it out
            // until then.
            controller.pendingChildRouterStates.addAll(children);
        }
        Bundle saved = bundle.getBundle(KEY_SAVED_STATE);
        if (saved != null) {
            saved.setClassLoader(controller.getClass().getClassLoader());
            controller.onRestoreInstanceState(saved);
        }
        return controller;
    }
}
