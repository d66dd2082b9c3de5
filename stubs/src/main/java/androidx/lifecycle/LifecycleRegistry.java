// Stand-in for androidx.lifecycle:lifecycle-runtime: Lifecycle whose state an owner drives by events.
package androidx.lifecycle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {
    private final Map<LifecycleObserver, ObserverWithState> observers = new LinkedHashMap<>();
    private final WeakReference<LifecycleOwner> ownerRef;
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner provider) {
        ownerRef = new WeakReference<>(provider);
    }

    public void handleLifecycleEvent(Event event) {
        // There is no main-thread check here, unlike the library's LifecycleRegistry, which throws
        // when handleLifecycleEvent or addObserver is called off the main thread.
        moveToState(event.getTargetState());
    }

    private void moveToState(State next) {
        if (state == next) return;
        if (state == State.INITIALIZED && next == State.DESTROYED) {
            throw new IllegalStateException("no event down from " + state);
        }
        state = next;
        sync();
    }

    private void sync() {
        LifecycleOwner owner = ownerRef.get();
        if (owner == null) return;
        // Observers move in insertion order both up and down, while the library moves them down in
        // reverse order.
        for (Map.Entry<LifecycleObserver, ObserverWithState> entry : new ArrayList<>(observers.entrySet())) {
            ObserverWithState observer = entry.getValue();
            while (observers.get(entry.getKey()) == observer && observer.state.compareTo(state) != 0) {
                Event event = observer.state.compareTo(state) < 0 ? Event.upFrom(observer.state) : Event.downFrom(observer.state);
                if (event == null) break;
                observer.dispatchEvent(owner, event);
            }
        }
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        State initialState = state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED;
        ObserverWithState statefulObserver = new ObserverWithState(observer, initialState);
        if (observers.containsKey(observer)) return;
        observers.put(observer, statefulObserver);
        LifecycleOwner owner = ownerRef.get();
        if (owner == null) return;
        while (observers.get(observer) == statefulObserver && statefulObserver.state.compareTo(state) < 0) {
            Event event = Event.upFrom(statefulObserver.state);
            if (event == null) break;
            statefulObserver.dispatchEvent(owner, event);
        }
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    static final class ObserverWithState {
        State state;
        final LifecycleEventObserver observer;

        ObserverWithState(LifecycleObserver observer, State initialState) {
            this.observer = Lifecycling.lifecycleEventObserver(observer);
            this.state = initialState;
        }

        void dispatchEvent(LifecycleOwner owner, Event event) {
            State newState = event.getTargetState();
            observer.onStateChanged(owner, event);
            state = newState;
        }
    }
}
