// Stand-in for Piano ID (io.piano.android:id): the sign-in screen is a web page of Piano's servers, which are not reachable here;
// the activity ends at once as cancelled, so nobody signs in.
package io.piano.android.id;

import android.app.Activity;
import android.os.Bundle;

public class PianoIdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
