/*
 * Runnable that finishes the fragment it holds. It is the cancel action of the missing-TTS dialog.
 */
package app.radio4;

public final class FinishActivityRunnable implements Runnable {
    public final RadioFragment fragment;

    public FinishActivityRunnable(RadioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.finish();
    }
}
