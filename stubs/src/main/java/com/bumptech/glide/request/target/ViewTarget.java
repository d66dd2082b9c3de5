// Stand-in for Glide (com.github.bumptech.glide): a target that is a View, sized from its layout.
package com.bumptech.glide.request.target;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewTarget<T extends View, Z> extends BaseTarget<Z> {
    /** The request of each view, so that a new load into the same view clears the old one. */
    private static final Map<View, Request> REQUESTS = new WeakHashMap<>();

    protected final T view;
    private final List<SizeReadyCallback> pending = new ArrayList<>();
    private ViewTreeObserver.OnPreDrawListener layoutListener;

    public ViewTarget(@NonNull T view) {
        if (view == null) {
            throw new NullPointerException("Argument must not be null");
        }
        this.view = view;
    }

    /**
     * Glide keeps the request in a tag on the view; this stub keeps it in a static weak map, so it
     * never calls setTag on the view.
     */
    @Override
    public void setRequest(@Nullable Request request) {
        if (request == null) {
            REQUESTS.remove(view);
        } else {
            REQUESTS.put(view, request);
        }
    }

    @Nullable
    @Override
    public Request getRequest() {
        return REQUESTS.get(view);
    }

    /** The request last started into this view, if any. */
    @Nullable
    public static Request getRequestOf(@NonNull View view) {
        // Glide's ViewTarget has no such static lookup; this one reads the same map that
        // setRequest fills.
        return REQUESTS.get(view);
    }

    /**
     * The laid-out size less padding, else a fixed layout size; a view waiting for layout is asked
     * again before its first draw. WRAP_CONTENT and views outside a window take the screen size.
     */
    @Override
    public void getSize(@NonNull SizeReadyCallback cb) {
        int width = targetWidth();
        int height = targetHeight();
        if (width > 0 && height > 0) {
            cb.onSizeReady(width, height);
            return;
        }
        // Glide does not check for a window here and waits for a pre-draw pass; this stub answers
        // at once, using the screen's longer side for any dimension that is not yet known.
        if (!view.isAttachedToWindow()) {
            int max = maxDisplayLength(view.getContext());
            cb.onSizeReady(width > 0 ? width : max, height > 0 ? height : max);
            return;
        }
        if (!pending.contains(cb)) {
            pending.add(cb);
        }
        if (layoutListener == null) {
            layoutListener = () -> {
                checkCurrentDimens();
                return true;
            };
            view.getViewTreeObserver().addOnPreDrawListener(layoutListener);
        }
    }

    private void checkCurrentDimens() {
        int width = targetWidth();
        int height = targetHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        List<SizeReadyCallback> callbacks = new ArrayList<>(pending);
        clearCallbacks();
        for (SizeReadyCallback cb : callbacks) {
            cb.onSizeReady(width, height);
        }
    }

    private void clearCallbacks() {
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (layoutListener != null && observer.isAlive()) {
            observer.removeOnPreDrawListener(layoutListener);
        }
        layoutListener = null;
        pending.clear();
    }

    @Override
    public void removeCallback(@NonNull SizeReadyCallback cb) {
        pending.remove(cb);
        if (pending.isEmpty()) {
            clearCallbacks();
        }
    }

    private int targetWidth() {
        int padding = view.getPaddingLeft() + view.getPaddingRight();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return targetDimen(view.getWidth(), params != null ? params.width : 0, padding);
    }

    private int targetHeight() {
        int padding = view.getPaddingTop() + view.getPaddingBottom();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return targetDimen(view.getHeight(), params != null ? params.height : 0, padding);
    }

    private int targetDimen(int viewSize, int paramSize, int padding) {
        int adjustedParamSize = paramSize - padding;
        if (adjustedParamSize > 0) {
            return adjustedParamSize;
        }
        // Glide waits here only when waitForLayout was asked for; this stub always gives a pending
        // size while a layout is requested.
        if (view.isLayoutRequested()) {
            return 0;
        }
        int adjustedViewSize = viewSize - padding;
        if (adjustedViewSize > 0) {
            return adjustedViewSize;
        }
        if (!view.isLayoutRequested() && paramSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return maxDisplayLength(view.getContext());
        }
        return 0;
    }

    private static int maxDisplayLength(@NonNull Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        return Math.max(size.x, size.y);
    }
}
