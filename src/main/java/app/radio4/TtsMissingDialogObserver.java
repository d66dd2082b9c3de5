/*
 * On each emission it shows the fragment's TTS dialog with the missing-language message and the
 * download and use-English button labels. It also passes TtsInstallRunnable,
 * FinishActivityRunnable and DelayedCallRunnable for the fragment to run. The emitted value is
 * ignored.
 */
package app.radio4;

import com.evsanor.lnc.android.R;

public final class TtsMissingDialogObserver<T> implements androidx.lifecycle.Observer {
    public final RadioFragment fragment;

    @Override
    public void onChanged(Object o) {
        RadioFragment radioFragment = this.fragment;
        RadioFragment radioFragment2 = this.fragment;
        radioFragment.showTtsDialog(radioFragment.getString(R.string.tts_language_not_installed), this.fragment.getString(R.string.btn_download), this.fragment.getString(R.string.tts_use_english), new TtsInstallRunnable(radioFragment2), new FinishActivityRunnable(radioFragment2), new DelayedCallRunnable(radioFragment2));
    }

    public TtsMissingDialogObserver(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }
}
