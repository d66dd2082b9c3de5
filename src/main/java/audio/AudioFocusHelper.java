package audio;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Holds the player's audio focus and watches the phone's call state. Focus changes go to the
 * listener given to requestFocus; a call starting or ending goes to stateListener.
 */
public final class AudioFocusHelper {

    /**
     * Receives audio focus changes (AudioManager.AUDIOFOCUS_* values).
     */
    public interface FocusChangeListener {
        void onAudioFocusChange(int focusChange);
    }

    /**
     * Told when a phone call starts (true) or ends (false).
     */
    public interface FocusStateListener {
        void onFocusChanged(boolean callActive);
    }

    public final TelephonyManager telephonyManager;
    public FocusStateListener stateListener;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    private PhoneStateListener callListener;

    public AudioFocusHelper(Context context) {
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                telephonyManager.listen(callListener = new PhoneStateListener() {
                    @Override
                    public void onCallStateChanged(int state, String phoneNumber) {
                        FocusStateListener listener = stateListener;
                        if (listener != null) {
                            listener.onFocusChanged(state != TelephonyManager.CALL_STATE_IDLE);
                        }
                    }
                }, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (SecurityException ignored) {
                // Without the phone-state permission calls are not watched.
            }
        }
    }

    /**
     * Asks for lasting focus on the music stream; changes are passed to listener until
     * abandonFocus. Returns whether focus was granted.
     */
    public boolean requestFocus(Context context, FocusChangeListener listener) {
        listenCalls(PhoneStateListener.LISTEN_CALL_STATE);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        focusListener = listener::onAudioFocusChange;
        return audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Gives the focus back; nothing happens when it was never requested.
     */
    public void abandonFocus(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && focusListener != null) {
            audioManager.abandonAudioFocus(focusListener);
            focusListener = null;
        }
    }

    /**
     * Stops watching the call state; requestFocus watches it again.
     */
    public void release() {
        listenCalls(PhoneStateListener.LISTEN_NONE);
    }

    private void listenCalls(int events) {
        if (callListener != null) {
            try {
                telephonyManager.listen(callListener, events);
            } catch (SecurityException ignored) {
                // Without the phone-state permission calls are not watched.
            }
        }
    }
}
