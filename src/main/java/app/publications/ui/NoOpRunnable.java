/*
 * A shared do-nothing Runnable, which TopNewsAdapter passes to its superclass constructor.
 */
package app.publications.ui;

public final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override
    public final void run() {
    }
}
