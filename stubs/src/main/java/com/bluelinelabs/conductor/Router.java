// Stand-in for Conductor (com.bluelinelabs:conductor): a backstack of controllers shown in one container.
package com.bluelinelabs.conductor;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bluelinelabs.conductor.changehandler.SimpleSwapChangeHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A Router is hosted either by an activity ({@link Conductor#attachRouter}) or by a controller
 * ({@link Controller#getChildRouter}). Changes run synchronously: the top controller's view is
 * put into the container, the old one taken out, and the lifecycle calls follow at once.
 */
public class Router {
    private static final String KEY_BACKSTACK = "Router.backstack";
    private static final String KEY_CONTAINER_ID = "Router.containerId";
    private static final String KEY_TAG = "Router.tag";
    private static final String KEY_POPS_LAST_VIEW = "Router.popsLastView";
    private static final String KEY_TX_CONTROLLER = "RouterTransaction.controller.bundle";
    private static final String KEY_TX_TAG = "RouterTransaction.tag";
    private static final String KEY_TX_PUSH = "RouterTransaction.pushControllerChangeHandler";
    private static final String KEY_TX_POP = "RouterTransaction.popControllerChangeHandler";
    private static final String KEY_HANDLER_CLASS = "ControllerChangeHandler.className";
    private static final String KEY_HANDLER_STATE = "ControllerChangeHandler.savedState";

    private Activity hostActivity;
    final Controller hostController;
    private final String tag;
    private ViewGroup container;
    private int containerId = View.NO_ID;
    private final ArrayList<RouterTransaction> backstack = new ArrayList<>();
    private final List<ControllerChangeHandler.ControllerChangeListener> changeListeners = new ArrayList<>();
    /**
     * Nothing here sets this flag except restoreInstanceState, since this stub has no public
     * setPopsLastView as Conductor does. A new router therefore keeps false, and popping its last
     * controller leaves that view on screen.
     */
    private boolean popsLastView;
    /** The root popped without its view (popsLastView false): kept on screen until the next change. */
    private Controller lingering;

    Router(@NonNull Activity activity) {
        this.hostActivity = activity;
        this.hostController = null;
        this.tag = null;
    }

    Router(@NonNull Controller hostController, @Nullable String tag) {
        this.hostActivity = null;
        this.hostController = hostController;
        this.tag = tag;
    }

    @Nullable
    public Activity getActivity() {
        return hostController != null ? hostController.getActivity() : hostActivity;
    }

    public int getContainerId() {
        return containerId;
    }

    @NonNull
    public List<RouterTransaction> getBackstack() {
        return new ArrayList<>(backstack);
    }

    public int getBackstackSize() {
        return backstack.size();
    }

    public boolean hasRootController() {
        return !backstack.isEmpty();
    }

    public void addChangeListener(@NonNull ControllerChangeHandler.ControllerChangeListener listener) {
        if (!changeListeners.contains(listener)) {
            changeListeners.add(listener);
        }
    }

    public void removeChangeListener(@NonNull ControllerChangeHandler.ControllerChangeListener listener) {
        changeListeners.remove(listener);
    }

    @Nullable
    public Controller getControllerWithInstanceId(@NonNull String instanceId) {
        for (RouterTransaction transaction : backstack) {
            Controller found = transaction.controller().findController(instanceId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // ---- navigation ----

    public void pushController(@NonNull RouterTransaction transaction) {
        // Conductor's navigation calls first check that they run on the main thread and throw
        // otherwise; none of the navigation methods in this stub check the calling thread.
        RouterTransaction from = top();
        push(transaction);
        performControllerChange(transaction, from, true, transaction.pushChangeHandler());
    }

    public void setRoot(@NonNull RouterTransaction transaction) {
        setBackstack(Collections.singletonList(transaction), transaction.pushChangeHandler());
    }

    /**
     * Replaces the whole backstack. Controllers that are not in the new list are destroyed; the new top is
     * shown with the handler, as a push unless it was already on the old backstack.
     */
    public void setBackstack(@NonNull List<RouterTransaction> newBackstack, @Nullable ControllerChangeHandler changeHandler) {
        List<RouterTransaction> old = new ArrayList<>(backstack);
        RouterTransaction oldTop = top();
        backstack.clear();
        for (RouterTransaction transaction : newBackstack) {
            push(transaction);
        }
        RouterTransaction newTop = top();
        for (RouterTransaction transaction : old) {
            if (transaction != oldTop && !backstack.contains(transaction)) {
                transaction.controller().destroy();
            }
        }
        // Controllers under the new top that still show a view give it up.
        for (RouterTransaction transaction : backstack) {
            if (transaction != newTop && transaction.controller().getView() != null) {
                hide(transaction.controller());
            }
        }
        if (newTop != oldTop) {
            boolean isPush = newTop == null || !old.contains(newTop);
            performControllerChange(newTop, oldTop, isPush, changeHandler);
        } else if (newTop != null && container != null) {
            show(newTop.controller());
        }
    }

    public boolean popCurrentController() {
        RouterTransaction top = top();
        if (top == null) {
            throw new IllegalStateException("Trying to pop the current controller when there are none on the backstack.");
        }
        return popController(top.controller());
    }

    /**
     * Removes the controller from the backstack and destroys it; when it was on top the one below is
     * shown. Returns whether the router still has controllers.
     */
    public boolean popController(@NonNull Controller controller) {
        RouterTransaction top = top();
        if (top != null && top.controller() == controller) {
            backstack.remove(backstack.size() - 1);
            RouterTransaction to = top();
            if (to == null && !popsLastView) {
                // The last view stays on screen (the activity is usually about to finish); the change
                // listeners still hear the pop, so a host can finish or hide it.
                controller.detach();
                lingering = controller;
                if (container != null) {
                    ControllerChangeHandler handler = new SimpleSwapChangeHandler();
                    for (ControllerChangeHandler.ControllerChangeListener listener : new ArrayList<>(changeListeners)) {
                        listener.onChangeStarted(null, controller, false, container, handler);
                        listener.onChangeCompleted(null, controller, false, container, handler);
                    }
                }
            } else {
                performControllerChange(to, top, false, top.popChangeHandler());
            }
        } else {
            for (int i = 0; i < backstack.size(); i++) {
                if (backstack.get(i).controller() == controller) {
                    backstack.remove(i);
                    controller.destroy();
                    break;
                }
            }
        }
        return popsLastView ? top != null : !backstack.isEmpty();
    }

    public boolean popToRoot() {
        return popToRoot(null);
    }

    public boolean popToRoot(@Nullable ControllerChangeHandler changeHandler) {
        if (backstack.size() > 1) {
            popTo(0, changeHandler);
            return true;
        }
        return false;
    }

    public boolean popToTag(@NonNull String tag) {
        return popToTag(tag, null);
    }

    public boolean popToTag(@NonNull String tag, @Nullable ControllerChangeHandler changeHandler) {
        for (int i = backstack.size() - 1; i >= 0; i--) {
            if (tag.equals(backstack.get(i).tag())) {
                popTo(i, changeHandler);
                return true;
            }
        }
        return false;
    }

    private void popTo(int index, @Nullable ControllerChangeHandler changeHandler) {
        if (index >= backstack.size() - 1) {
            return;
        }
        RouterTransaction from = top();
        List<RouterTransaction> removed = new ArrayList<>(backstack.subList(index + 1, backstack.size()));
        backstack.subList(index + 1, backstack.size()).clear();
        for (RouterTransaction transaction : removed) {
            if (transaction != from) {
                transaction.controller().destroy();
            }
        }
        performControllerChange(top(), from, false, changeHandler != null ? changeHandler : from.popChangeHandler());
    }

    /**
     * The top controller may consume back first; otherwise it is popped. Returns false when nothing was
     * consumed or the last controller was popped (the host then handles back itself).
     */
    public boolean handleBack() {
        RouterTransaction top = top();
        if (top != null) {
            if (top.controller().handleBack()) {
                return true;
            }
            return popCurrentController();
        }
        return false;
    }

    // ---- menus ----

    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        for (Controller controller : allControllers()) {
            if (controller.wantsOptionsMenu()) {
                controller.onCreateOptionsMenu(menu, inflater);
            }
        }
    }

    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        for (Controller controller : allControllers()) {
            if (controller.wantsOptionsMenu()) {
                controller.onPrepareOptionsMenu(menu);
            }
        }
    }

    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        for (Controller controller : allControllers()) {
            if (controller.wantsOptionsMenu() && controller.onOptionsItemSelected(item)) {
                return true;
            }
        }
        return false;
    }

    private List<Controller> allControllers() {
        List<Controller> out = new ArrayList<>();
        for (RouterTransaction transaction : backstack) {
            Controller controller = transaction.controller();
            out.add(controller);
            for (Router child : controller.getChildRouters()) {
                out.addAll(child.allControllers());
            }
        }
        return out;
    }

    // ---- internals ----

    @Nullable
    Controller topController() {
        RouterTransaction top = top();
        return top != null ? top.controller() : null;
    }

    @Nullable
    private RouterTransaction top() {
        return backstack.isEmpty() ? null : backstack.get(backstack.size() - 1);
    }

    private void push(RouterTransaction transaction) {
        if (backstack.contains(transaction)) {
            throw new IllegalStateException("Trying to push a controller that already exists on the backstack.");
        }
        transaction.controller().setRouter(this);
        backstack.add(transaction);
    }

    private boolean hostAllowsAttach() {
        return hostController == null || hostController.isAttached();
    }

    private void show(Controller controller) {
        View view = controller.inflate(container);
        if (view.getParent() == null) {
            container.addView(view);
        }
        if (hostAllowsAttach()) {
            controller.attach();
        }
    }

    private void hide(Controller controller) {
        controller.detach();
        if (controller.getRetainViewMode() == Controller.RetainViewMode.RELEASE_DETACH) {
            controller.destroyView();
        } else if (controller.getView() != null && controller.getView().getParent() instanceof ViewGroup) {
            ((ViewGroup) controller.getView().getParent()).removeView(controller.getView());
        }
    }

    private void performControllerChange(@Nullable RouterTransaction to, @Nullable RouterTransaction from, boolean isPush,
                                         @Nullable ControllerChangeHandler handler) {
        Controller toController = to != null ? to.controller() : null;
        Controller fromController = from != null ? from.controller() : null;
        if (container == null) {
            // No container yet: the change happens when one is bound.
            if (fromController != null && !backstack.contains(from)) {
                fromController.destroy();
            }
            return;
        }
        if (handler == null) {
            handler = new SimpleSwapChangeHandler();
        }
        if (toController != null) {
            toController.changeStarted(handler, isPush ? ControllerChangeType.PUSH_ENTER : ControllerChangeType.POP_ENTER);
        }
        if (fromController != null) {
            fromController.changeStarted(handler, isPush ? ControllerChangeType.PUSH_EXIT : ControllerChangeType.POP_EXIT);
        }
        for (ControllerChangeHandler.ControllerChangeListener listener : new ArrayList<>(changeListeners)) {
            listener.onChangeStarted(toController, fromController, isPush, container, handler);
        }
        View toView = toController != null ? toController.inflate(container) : null;
        View fromView = fromController != null ? fromController.getView() : null;
        if (fromView != null && fromView.getParent() != container) {
            fromView = null;
        }
        boolean fromRemoved = fromController != null && !backstack.contains(from);
        if (fromController != null && (handler.removesFromView(isPush) || fromRemoved)) {
            fromController.detach();
        }
        final ControllerChangeHandler usedHandler = handler;
        final View removedView = fromView;
        final boolean[] done = {false};
        handler.performChange(container, fromView, toView, isPush, () -> {
            if (!done[0]) {
                done[0] = true;
                completeChange(toController, fromController, fromRemoved, removedView, isPush, usedHandler);
            }
        });
    }

    /** Runs once the handler has put the views in place: attach, detach or destroy, then tell the listeners. */
    private void completeChange(@Nullable Controller toController, @Nullable Controller fromController, boolean fromRemoved,
                                @Nullable View fromView, boolean isPush, @NonNull ControllerChangeHandler handler) {
        ViewGroup changeContainer = container;
        if (fromRemoved && fromView != null && fromView.getParent() instanceof ViewGroup) {
            ((ViewGroup) fromView.getParent()).removeView(fromView);
        }
        if (toController != null && hostAllowsAttach() && transactionOf(toController) != null) {
            toController.attach();
        }
        if (fromController != null) {
            if (fromRemoved) {
                fromController.destroy();
            } else if (handler.removesFromView(isPush)) {
                hide(fromController);
            }
        }
        if (lingering != null && lingering != toController) {
            Controller old = lingering;
            lingering = null;
            old.destroy();
        }
        if (toController != null) {
            toController.changeEnded(handler, isPush ? ControllerChangeType.PUSH_ENTER : ControllerChangeType.POP_ENTER);
        }
        if (fromController != null) {
            fromController.changeEnded(handler, isPush ? ControllerChangeType.PUSH_EXIT : ControllerChangeType.POP_EXIT);
        }
        if (changeContainer != null) {
            for (ControllerChangeHandler.ControllerChangeListener listener : new ArrayList<>(changeListeners)) {
                listener.onChangeCompleted(toController, fromController, isPush, changeContainer, handler);
            }
        }
    }

    @Nullable
    private RouterTransaction transactionOf(@NonNull Controller controller) {
        for (RouterTransaction transaction : backstack) {
            if (transaction.controller() == controller) {
                return transaction;
            }
        }
        return null;
    }

    boolean matches(int containerId, @Nullable String tag) {
        return this.containerId == containerId && (tag == null ? this.tag == null : tag.equals(this.tag));
    }

    static boolean matchesState(Bundle state, int containerId, @Nullable String tag) {
        String savedTag = state.getString(KEY_TAG);
        return state.getInt(KEY_CONTAINER_ID) == containerId && (tag == null ? savedTag == null : tag.equals(savedTag));
    }

    /** Binds the router to a container (new or recreated) and shows the top controller in it. */
    void setContainer(@NonNull ViewGroup newContainer) {
        if (container == newContainer) {
            return;
        }
        if (container != null) {
            for (RouterTransaction transaction : backstack) {
                transaction.controller().destroyView();
            }
        }
        container = newContainer;
        containerId = newContainer.getId();
        RouterTransaction top = top();
        if (top != null) {
            show(top.controller());
        }
    }

    /**
     * The activity is being recreated for a configuration change: the controllers stay, their views
     * go (with their state kept) until the new activity binds a container again.
     */
    void onActivityConfigurationChanging() {
        for (RouterTransaction transaction : backstack) {
            transaction.controller().destroyView();
        }
        if (lingering != null) {
            Controller old = lingering;
            lingering = null;
            old.destroy();
        }
        container = null;
    }

    void setHostActivity(@NonNull Activity activity) {
        hostActivity = activity;
    }

    void onHostAttached() {
        Controller top = topController();
        if (top != null && container != null) {
            show(top);
        }
    }

    void onHostDetached() {
        for (RouterTransaction transaction : backstack) {
            transaction.controller().detach();
        }
    }

    void onHostViewDestroyed() {
        for (RouterTransaction transaction : backstack) {
            transaction.controller().destroyView();
        }
        if (lingering != null) {
            lingering.destroyView();
        }
        container = null;
    }

    /** Destroys every controller, top first, and forgets them. */
    void destroy() {
        for (int i = backstack.size() - 1; i >= 0; i--) {
            backstack.get(i).controller().destroy();
        }
        if (lingering != null) {
            lingering.destroy();
            lingering = null;
        }
        backstack.clear();
        container = null;
    }

    void onActivityStarted(Activity activity) {
        for (RouterTransaction transaction : new ArrayList<>(backstack)) {
            transaction.controller().activityStarted(activity);
        }
    }

    void onActivityResumed(Activity activity) {
        for (RouterTransaction transaction : new ArrayList<>(backstack)) {
            transaction.controller().activityResumed(activity);
        }
    }

    void onActivityPaused(Activity activity) {
        for (RouterTransaction transaction : new ArrayList<>(backstack)) {
            transaction.controller().activityPaused(activity);
        }
    }

    void onActivityStopped(Activity activity) {
        for (RouterTransaction transaction : new ArrayList<>(backstack)) {
            transaction.controller().activityStopped(activity);
        }
    }

    // ---- state ----

    Bundle saveInstanceState() {
        Bundle out = new Bundle();
        out.putInt(KEY_CONTAINER_ID, containerId);
        out.putString(KEY_TAG, tag);
        out.putBoolean(KEY_POPS_LAST_VIEW, popsLastView);
        ArrayList<Bundle> transactions = new ArrayList<>();
        for (RouterTransaction transaction : backstack) {
            Bundle bundle = new Bundle();
            bundle.putBundle(KEY_TX_CONTROLLER, transaction.controller().saveInstanceState());
            bundle.putString(KEY_TX_TAG, transaction.tag());
            bundle.putBundle(KEY_TX_PUSH, saveHandler(transaction.pushChangeHandler()));
            bundle.putBundle(KEY_TX_POP, saveHandler(transaction.popChangeHandler()));
            transactions.add(bundle);
        }
        out.putParcelableArrayList(KEY_BACKSTACK, transactions);
        return out;
    }

    void restoreInstanceState(@NonNull Bundle state) {
        popsLastView = state.getBoolean(KEY_POPS_LAST_VIEW, popsLastView);
        ArrayList<Bundle> transactions = state.getParcelableArrayList(KEY_BACKSTACK);
        if (transactions == null) {
            return;
        }
        for (Bundle bundle : transactions) {
            RouterTransaction transaction = RouterTransaction.with(Controller.newInstance(bundle.getBundle(KEY_TX_CONTROLLER)))
                    .tag(bundle.getString(KEY_TX_TAG))
                    .pushChangeHandler(restoreHandler(bundle.getBundle(KEY_TX_PUSH)))
                    .popChangeHandler(restoreHandler(bundle.getBundle(KEY_TX_POP)));
            push(transaction);
        }
    }

    @Nullable
    private static Bundle saveHandler(@Nullable ControllerChangeHandler handler) {
        if (handler == null) {
            return null;
        }
        Bundle state = new Bundle();
        handler.saveToBundle(state);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_HANDLER_CLASS, handler.getClass().getName());
        bundle.putBundle(KEY_HANDLER_STATE, state);
        return bundle;
    }

    @Nullable
    private static ControllerChangeHandler restoreHandler(@Nullable Bundle bundle) {
        String className = bundle != null ? bundle.getString(KEY_HANDLER_CLASS) : null;
        if (className == null) {
            return null;
        }
        try {
            ControllerChangeHandler handler =
                    (ControllerChangeHandler) Class.forName(className).getDeclaredConstructor().newInstance();
            Bundle state = bundle.getBundle(KEY_HANDLER_STATE);
            if (state != null) {
                handler.restoreFromBundle(state);
            }
            return handler;
        } catch (ReflectiveOperationException e) {
            // A handler without a no-argument constructor falls back to the default swap.
            return null;
        }
    }
}
