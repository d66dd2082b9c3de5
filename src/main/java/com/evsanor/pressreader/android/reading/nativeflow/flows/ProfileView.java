package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import app.flow.FlowListener;
import app.nav.ViewNavigator;
import app.odyssey.Odyssey;
import app.preview.ArticlePreviewLayoutManager;

/**
 * A user's profile page in the native flow stack: the profile feed (NativeSmartFlow.openProfile sets its
 * adapter) under a header with the avatar and, on the user's own profile, an edit button that picks a
 * new avatar from the gallery (NativeSmartFlow hands the image back through setAvatar, request 10002).
 * A progress indicator shows while the profile is being loaded or saved.
 */
@SuppressLint("ViewConstructor")
public class ProfileView extends FlowBlockListView {
    /** Read by the consumers of the profile events (no mode of their own is kept). */
    public static final int DEFAULT_MODE = 0;
    /** The request code of the avatar picked from the gallery (NativeSmartFlow.onActivityResult). */
    public static final int REQUEST_PICK_AVATAR = 10002;

    public final ImageView avatar;
    public final ProgressBar progress;
    /** Shown on the user's own profile only (NativeSmartFlow.openProfile). */
    public final Button editButton;
    /** The profile shown is the signed-in user's. */
    public boolean isOwnProfile;

    public ProfileView(NativeSmartFlow smartFlow, FlowListener listener, Odyssey odyssey,
                       ArticlePreviewLayoutManager layoutManager) {
        super(smartFlow, SmartFlowView.SmartFlowMode.Profile, listener, odyssey, layoutManager);
        setupToolbar();
        FrameLayout header = new FrameLayout(getContext());
        avatar = new ImageView(getContext());
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        header.addView(avatar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        progress = new ProgressBar(getContext());
        progress.setVisibility(View.GONE);
        header.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        editButton = new Button(getContext());
        editButton.setText(R.string.edit);
        editButton.setVisibility(View.GONE);
        editButton.setOnClickListener(v -> pickAvatar());
        header.addView(editButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        appBarLayout.addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Opens the gallery for a new avatar; the result comes back through the activity (REQUEST_PICK_AVATAR). */
    public void pickAvatar() {
        Activity activity = ViewNavigator.findActivity(getContext());
        if (activity != null) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            activity.startActivityForResult(intent, REQUEST_PICK_AVATAR);
        }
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
