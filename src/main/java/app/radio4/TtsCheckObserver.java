/*
 * Whenever the observed value changes, it launches the text-to-speech data check with request code
 * 10002, so the fragment gets the result in its activity-result callback. The emitted value is
 * ignored.
 */
package app.radio4;

import android.content.Intent;

public final class TtsCheckObserver<T> implements androidx.lifecycle.Observer {
    public final RadioFragment fragment;

    @Override
    public void onChanged(Object o) {
        // Asks the installed text-to-speech engine to verify its voice data
        try {
            this.fragment.startActivityForResult(new Intent("android.speech.tts.engine.CHECK_TTS_DATA"), 10002);
        } catch (Throwable e) {
            // A failed launch, such as no activity handling the intent, is only logged, and no
            // result comes back.
            e.printStackTrace();
        }
    }

    public TtsCheckObserver(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }
}
