/*
 * Runnable that starts the TTS data install for the fragment with code 10000, whose result makes
 * onActivityResult send the force-English command.
 */
package app.radio4;

public final class TtsInstallRunnable implements Runnable {
    public final RadioFragment fragment;

    public TtsInstallRunnable(RadioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        RadioFragment.launchTtsInstall(fragment, 10000);
    }
}
