package app.lifecycle;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.bluelinelabs.conductor.Controller;

/**
 * A controller that is a LifecycleOwner over its own Conductor lifecycle: created with the controller,
 * resumed while its view is attached, stopped when detached and destroyed with the controller.
 * (The lifecycle of the current view is LifecycleBridge, see BaseController.viewLifecycleOwner.)
 */
public abstract class LifecycleAwareController extends Controller implements LifecycleOwner {

    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    public LifecycleAwareController() {
        this(null);
    }

    public LifecycleAwareController(@Nullable Bundle args) {
        super(args);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        addLifecycleListener(new LifecycleListener() {
            @Override
            public void postAttach(@NonNull Controller controller, @NonNull View view) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            }

            @Override
            public void preDetach(@NonNull Controller controller, @NonNull View view) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            }

            @Override
            public void preDestroy(@NonNull Controller controller) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
            }
        });
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }
}
