/*
 * A shared Runnable whose run does nothing, for use where one is required.
 */
package app.publications.ui;

public final class EmptyTask implements Runnable {
    public static final EmptyTask INSTANCE = new EmptyTask();

    @Override
    public final void run() {
    }
}
