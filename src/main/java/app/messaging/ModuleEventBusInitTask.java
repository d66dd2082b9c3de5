package app.messaging;

import java.util.concurrent.Callable;

/**
 * Set-up step of the modules' event bus, run off the main thread (Main: Completable.fromCallable on
 * io, failure ignored). It records the value it was given on the bus and hands the bus back.
 */
public final class ModuleEventBusInitTask implements Callable<ModuleEventBus> {
    public final ModuleEventBus bus;
    public final boolean initialized;

    public ModuleEventBusInitTask(ModuleEventBus bus, boolean initialized) {
        this.bus = bus;
        this.initialized = initialized;
    }

    @Override
    public ModuleEventBus call() {
        bus.initialized = initialized;
        return bus;
    }
}
