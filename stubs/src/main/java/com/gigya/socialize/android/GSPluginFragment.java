// Stand-in for the Gigya SDK (com.gigya:gigya-android-sdk): the fragment that would show a web plugin.
package com.gigya.socialize.android;

import android.app.DialogFragment;

public class GSPluginFragment extends DialogFragment {
}
