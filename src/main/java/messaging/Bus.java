package messaging;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Work put off until an event of a given type arrives: each event class keys a queue of runnables,
 * which the event's handler drains in the order they were put.
 */
public final class Bus {

    public final Map<Class<?>, ArrayDeque<Runnable>> map;

    public Bus(int initialCapacity) {
        this.map = new HashMap<>(initialCapacity);
    }

    public void put(Class<?> eventType, Runnable action) {
        ArrayDeque<Runnable> queue = map.get(eventType);
        if (queue == null) {
            queue = new ArrayDeque<>();
            map.put(eventType, queue);
        }
        queue.add(action);
    }
}
