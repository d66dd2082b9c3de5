/*
 * A no-op RxJava Action, shared through its single instance.
 */
package accountsettings;

public final class EmptyAction implements io.reactivex.functions.Action {
    public static final EmptyAction INSTANCE = new EmptyAction();

    @Override
    public final void run() {
    }
}
