package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.RectF;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * A player placed over a media region of an issue page (VideoLayer): plays the clip at url in a
 * VideoView, follows the region's on-screen bounds while it prepares, and tells its callback when
 * the clip has played to the end.
 */
public class BaseVideoView extends FrameLayout {

    /** Told when the clip has played to the end. */
    public interface Callback {
        void onVideoFinished();
    }

    public final VideoView player;
    public Callback callback;
    /** The clip is prepared (it fills its place from then on). */
    public boolean ready;
    /** The clip has played to the end. */
    public boolean finished;

    public BaseVideoView(Context context, String url, Callback callback) {
        super(context);
        this.callback = callback;
        player = new VideoView(context);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setLayoutParams(new ViewGroup.MarginLayoutParams(0, 0));
        player.setOnPreparedListener(mp -> {
            ready = true;
            player.start();
        });
        player.setOnCompletionListener(mp -> {
            finished = true;
            if (this.callback != null) {
                this.callback.onVideoFinished();
            }
        });
        player.setVideoURI(Uri.parse(url));
    }

    public boolean isReady() {
        return ready;
    }

    /** Places the view over bounds (screen pixels of the region) in its parent. */
    public void setBounds(RectF bounds) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        params.leftMargin = (int) bounds.left;
        params.topMargin = (int) bounds.top;
        params.width = (int) bounds.width();
        params.height = (int) bounds.height();
        setLayoutParams(params);
    }

    /** Ends playback once the view was taken out of root; the callback is not told. */
    public void detachFrom(ViewGroup root) {
        callback = null;
        player.stopPlayback();
    }
}
