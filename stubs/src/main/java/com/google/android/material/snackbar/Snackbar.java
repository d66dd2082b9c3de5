// Stand-in for com.google.android.material: Snackbar, a message bar added at the bottom of the nearest suitable parent for a while.
package com.google.android.material.snackbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final ViewGroup targetParent;
    private final Context context;
    private final FrameLayout view;
    private final SnackbarContentLayout contentLayout;
    private final Runnable hideRunnable = this::dismiss;
    private final int duration;
    private View anchorView;

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.targetParent = parent;
        this.context = parent.getContext();
        this.duration = duration;
        view = new FrameLayout(context);
        view.setBackgroundColor(0xFF323232);
        contentLayout = new SnackbarContentLayout(context);
        contentLayout.getMessageView().setTextColor(Color.WHITE);
        contentLayout.getMessageView().setText(text);
        view.addView(contentLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        ViewGroup parent = findSuitableParent(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        return new Snackbar(parent, text, duration);
    }

    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        View current = view;
        while (current != null) {
            if (current instanceof CoordinatorLayout) return (ViewGroup) current;
            if (current instanceof FrameLayout) {
                if (current.getId() == android.R.id.content) return (ViewGroup) current;
                fallback = (ViewGroup) current;
            }
            current = current.getParent() instanceof View ? (View) current.getParent() : null;
        }
        return fallback;
    }

    public Snackbar setAction(CharSequence text, final View.OnClickListener listener) {
        View actionView = contentLayout.getActionView();
        if (text == null || text.length() == 0 || listener == null) {
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
        } else {
            actionView.setVisibility(View.VISIBLE);
            contentLayout.getActionView().setText(text);
            actionView.setOnClickListener(v -> {
                listener.onClick(v);
                dismiss();
            });
        }
        return this;
    }

    public Snackbar setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return this;
    }

    public View getView() {
        return view;
    }

    public Context getContext() {
        return context;
    }

    /**
     * No manager queues snackbars here, so several can show at once and none slides in, unlike the
     * library, which shows one at a time with an animation.
     */
    public void show() {
        if (view.getParent() == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            // The anchor is measured only when first shown; the library keeps the bar above the
            // anchor as it moves.
            if (anchorView != null && anchorView.getHeight() > 0) lp.bottomMargin = targetParent.getHeight() - anchorView.getTop();
            targetParent.addView(view, lp);
        }
        HANDLER.removeCallbacks(hideRunnable);
        if (duration != LENGTH_INDEFINITE) {
            HANDLER.postDelayed(hideRunnable, duration == LENGTH_SHORT ? 1500 : duration == LENGTH_LONG ? 2750 : duration);
        }
    }

    public void dismiss() {
        HANDLER.removeCallbacks(hideRunnable);
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }
}
