package com.evsanor.pressreader.android.search;

import android.app.Dialog;
import android.content.Context;

/**
 * Drives the quick search shown in a dialog (the host): a chosen result closes the dialog and
 * opens what was chosen.
 */
public class SearchPresenter {
    public final Dialog host;

    public SearchPresenter(Dialog host) {
        this.host = host;
    }

    public Context getContext() {
        return host.getContext();
    }
}
