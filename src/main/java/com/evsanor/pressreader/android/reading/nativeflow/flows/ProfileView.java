package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * The user's profile page in the native flow stack: the avatar (picked from the gallery or taken
 * with the camera, NativeSmartFlow hands the image back through setAvatar) under a progress
 * indicator shown while the profile is being loaded or saved.
 */
@SuppressLint("ViewConstructor")
public class ProfileView extends FrameLayout {
    /** Read by the consumers of the profile events (no mode of their own is kept). */
    public static final int DEFAULT_MODE = 0;

    public final ImageView avatar;
    public final ProgressBar progress;

    public ProfileView(Context context) {
        super(context);
        avatar = new ImageView(context);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(avatar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        progress = new ProgressBar(context);
        progress.setVisibility(View.GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Shows the chosen image as the avatar. */
    public void setAvatar(Uri uri) {
        avatar.setImageURI(uri);
    }

    /** Shows or hides the progress indicator. */
    public void setLoading(boolean loading) {
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
