package com.evsanor.pressreader.android.deeplinking;

import android.content.Intent;

/**
 * What a hot-spot sign-in link (query "jwt" or "token") resolves to while the sign-in runs in the
 * background: an intent that names no screen ("forceOpenViewController" unset), so the navigator
 * opens nothing for it and the link's other routes are not tried.
 */
public class HotspotIntent extends Intent {
    public HotspotIntent() {
        super();
    }
}
