/*
 * Feeds a Conductor controller's view callbacks into an AndroidX LifecycleRegistry whose owner is
 * the controller itself. Creating the view starts it, attaching resumes it and detaching pauses
 * it. Destroying the view destroys the registry and drops it, so the next view creation builds a
 * fresh one and each controller view gets its own lifecycle. Both getLifecycle and postCreateView
 * create the registry lazily through ensureLifecycle.
 */
package app.newsfeed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.bluelinelabs.conductor.Controller;

import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * Converts controller conductor lifecycle into screen android lifecycle
 */
public final class LifecycleBridge<T extends Controller & LifecycleOwner> implements LifecycleOwner {

    /**
     * Weak, so the bridge does not keep the controller alive; once the controller is collected no
     * new registry can be made.
     */
    @NonNull
    public final WeakReference<T> controllerRef;
    @Nullable
    public LifecycleRegistry lifecycleRegistry;

    public LifecycleBridge(@NonNull T lifecycleController) {
        controllerRef = new WeakReference<>(lifecycleController);
        lifecycleController.addLifecycleListener(new Controller.LifecycleListener() {

            @Override
            public void preDetach(@NonNull Controller controller, @NonNull View view) {
                if (lifecycleRegistry != null)
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
            }

            @Override
            public void preDestroyView(@NonNull Controller controller, @NonNull View view) {
                if (lifecycleRegistry != null)
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
                // Cleared after ON_DESTROY so a destroyed registry is never reused for a later
                // view of the same controller.
                lifecycleRegistry = null;
            }

            @Override
            public void postCreateView(@NonNull Controller controller, @NonNull View view) {
                // The registry may be null here after a previous view was destroyed, so it is
                // rebuilt before ON_START is sent.
                ensureLifecycle();
                if (lifecycleRegistry != null)
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
            }

            @Override
            public void postAttach(@NonNull Controller controller, @NonNull View view) {
                if (lifecycleRegistry != null)
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            }
        });
    }

    /**
     * Creates the registry only when none exists and the controller is still reachable; otherwise
     * the field keeps its current value, which may stay null.
     */
    public final void ensureLifecycle() {
        if (this.lifecycleRegistry == null) {
            final T controller = controllerRef.get();
            if (controller != null) {
                lifecycleRegistry = new LifecycleRegistry(controller);
            }
        }
    }

    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        // Throws NullPointerException when no registry exists and the controller has already been
        // collected.
        ensureLifecycle();
        return Objects.requireNonNull(lifecycleRegistry);
    }
}
