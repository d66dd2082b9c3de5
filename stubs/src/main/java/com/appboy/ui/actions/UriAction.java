// Stand-in for Braze (com.appboy:android-sdk-ui): opening a URI from a card or message.
package com.appboy.ui.actions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class UriAction {
    private final Uri uri;
    private final Bundle extras;

    public UriAction(@NonNull Uri uri, @Nullable Bundle extras) {
        this.uri = uri;
        this.extras = extras;
    }

    @NonNull
    public Uri getUri() {
        return uri;
    }

    @Nullable
    public Bundle getExtras() {
        return extras;
    }

    /** Opens the URI with ACTION_VIEW in a new task. */
    public void execute(@NonNull Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("UriAction", "No activity to open " + uri, e);
        }
    }
}
