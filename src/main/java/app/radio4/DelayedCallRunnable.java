/*
 * Runnable that calls the fragment's sendForceEnglishCommand; TtsMissingDialogObserver passes it
 * to the TTS dialog.
 */
package app.radio4;

public final class DelayedCallRunnable implements Runnable {
    public final RadioFragment fragment;

    @Override // java.lang.Runnable
    public final void run() {
        fragment.sendForceEnglishCommand();
    }

    public DelayedCallRunnable(RadioFragment fragment) {
        this.fragment = fragment;
    }
}
