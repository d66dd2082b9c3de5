package accountsettings;

/**
 * A stateless no-op callback. Use the shared INSTANCE.
 */
public final class EmptyAction implements ol.a_2 {
    public static final EmptyAction INSTANCE = new EmptyAction();

    @Override
    public final void run() {
    }
}
