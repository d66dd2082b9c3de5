package com.evsanor.pressreader.android.thumbnail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Download progress of an issue: a bar shown while the issue downloads, hidden otherwise.
 */
public class NewspaperDownloadProgress extends FrameLayout {

    /** Where an issue is: only on the server, downloading, or downloaded and ready to read. */
    public enum DownloadState {
        Cloud, Downloading, Ready
    }

    public final ProgressBar progressBar;
    public DownloadState state;
    public int progress;

    public NewspaperDownloadProgress(Context context) {
        this(context, null);
    }

    public NewspaperDownloadProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        reset();
    }

    /** Shows the state; a progress below 0 keeps the last one. */
    public void setState(DownloadState state, int progress) {
        this.state = state;
        if (progress >= 0) {
            this.progress = progress;
        }
        progressBar.setProgress(this.progress);
        progressBar.setVisibility(state == DownloadState.Downloading ? View.VISIBLE : View.GONE);
    }

    public void reset() {
        setState(DownloadState.Cloud, 0);
    }

    /** An issue the view can be bound to: its download state and percent. */
    public interface Group {
        DownloadState getDownloadState();

        int getDownloadProgress();
    }

    /** The issue the view is bound to; null until setMylibraryGroup. */
    public Group group;

    /** Binds the view to an issue and shows where its download is. */
    public void setMylibraryGroup(Group group) {
        this.group = group;
        setState(group.getDownloadState(), group.getDownloadProgress());
    }
}
