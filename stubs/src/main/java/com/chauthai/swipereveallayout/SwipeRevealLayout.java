// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout): a row whose front view (the last child) slides aside to reveal the view behind it (the first child).
package com.chauthai.swipereveallayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeRevealLayout extends ViewGroup {
    public static final int STATE_CLOSE = 0;
    public static final int STATE_CLOSING = 1;
    public static final int STATE_OPEN = 2;
    public static final int STATE_OPENING = 3;
    public static final int STATE_DRAGGING = 4;

    /**
     * Only the left edge is defined, unlike the library, which also offers right, top and bottom
     * edges.
     */
    public static final int DRAG_EDGE_LEFT = 0x1;

    private static final long ANIMATION_MS = 300;

    /** Told of each open, close and slide. */
    public interface SwipeListener {
        void onClosed(SwipeRevealLayout view);

        void onOpened(SwipeRevealLayout view);

        void onSlide(SwipeRevealLayout view, float slideOffset);
    }

    public interface DragStateChangeListener {
        void onDragStateChanged(int state);
    }

    private View mainView;
    private View secondaryView;
    private int dragEdge = DRAG_EDGE_LEFT;
    private int state = STATE_CLOSE;
    private boolean lockDrag;
    private int layoutCount;
    private boolean isOpenBeforeInit;
    /**
     * No setter assigns this field here, unlike the library's setSwipeListener, so onOpened,
     * onClosed and onSlide are never called in this stub.
     */
    private SwipeListener swipeListener;
    private DragStateChangeListener dragStateChangeListener;
    private ValueAnimator animator;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float downTranslation;
    private boolean dragging;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The XML attributes are not read here, unlike the library, which takes the drag edge,
        // mode and fling velocity from them; so the edge stays left and only the mode where the
        // front view slides over a fixed view behind it is imitated.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindChildren();
    }

    private void bindChildren() {
        if (getChildCount() >= 2) {
            secondaryView = getChildAt(0);
            mainView = getChildAt(1);
        } else if (getChildCount() == 1) {
            mainView = getChildAt(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        bindChildren();
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /** The view behind sits at the drag edge; the front view covers the whole row. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutCount++;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        if (secondaryView != null) {
            int w = secondaryView.getMeasuredWidth();
            int h = secondaryView.getMeasuredHeight();
            if (dragEdge == DRAG_EDGE_LEFT) {
                secondaryView.layout(left, top, left + w, top + h);
            } else {
                secondaryView.layout(right - w, top, right, top + h);
            }
        }
        if (mainView != null) {
            mainView.layout(left, top, right, top + mainView.getMeasuredHeight());
            if (isOpenBeforeInit) {
                isOpenBeforeInit = false;
                mainView.setTranslationX(openTranslation());
            }
        }
    }

    private float openTranslation() {
        int width = secondaryView != null ? secondaryView.getWidth() : 0;
        return dragEdge == DRAG_EDGE_LEFT ? width : -width;
    }

    public void setDragStateChangeListener(DragStateChangeListener listener) {
        dragStateChangeListener = listener;
    }

    /** Until two layout passes ran, a rebound row asks for another one. */
    public boolean shouldRequestLayout() {
        return layoutCount < 2;
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    public void open(boolean animation) {
        moveTo(true, animation);
    }

    public void close(boolean animation) {
        moveTo(false, animation);
    }

    /** Stops a running slide where it is. */
    public void abort() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        dragging = false;
    }

    private void moveTo(boolean open, boolean animation) {
        abort();
        if (mainView == null) {
            bindChildren();
        }
        if (mainView == null || secondaryView == null || secondaryView.getWidth() == 0) {
            // Not laid out yet: the position is applied in onLayout.
            isOpenBeforeInit = open;
            setState(open ? STATE_OPEN : STATE_CLOSE);
            return;
        }
        float target = open ? openTranslation() : 0f;
        if (!animation) {
            // The front view is moved by translationX, so its left and right stay where onLayout
            // put them; the library drags the view's layout position through a ViewDragHelper
            // instead.
            mainView.setTranslationX(target);
            setState(open ? STATE_OPEN : STATE_CLOSE);
            return;
        }
        setState(open ? STATE_OPENING : STATE_CLOSING);
        animator = ValueAnimator.ofFloat(mainView.getTranslationX(), target);
        // The library settles the view through its drag helper rather than with a fixed-length
        // animator.
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(a -> {
            mainView.setTranslationX((Float) a.getAnimatedValue());
            notifySlide();
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator a) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator a) {
                if (!cancelled) {
                    setState(open ? STATE_OPEN : STATE_CLOSE);
                }
            }
        });
        animator.start();
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        if (dragStateChangeListener != null) {
            dragStateChangeListener.onDragStateChanged(newState);
        }
        if (swipeListener != null) {
            if (newState == STATE_OPEN) {
                swipeListener.onOpened(this);
            } else if (newState == STATE_CLOSE) {
                swipeListener.onClosed(this);
            }
        }
    }

    private void notifySlide() {
        if (swipeListener != null && secondaryView != null && secondaryView.getWidth() > 0) {
            swipeListener.onSlide(this, Math.abs(mainView.getTranslationX()) / secondaryView.getWidth());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (lockDrag || mainView == null || secondaryView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downTranslation = mainView.getTranslationX();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    abort();
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    setState(STATE_DRAGGING);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /** The front view follows the finger between closed and open; on release it settles on the nearer end. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lockDrag || mainView == null || secondaryView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downTranslation = mainView.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                    setState(STATE_DRAGGING);
                }
                if (dragging) {
                    float open = openTranslation();
                    float min = Math.min(0f, open);
                    float max = Math.max(0f, open);
                    mainView.setTranslationX(Math.max(min, Math.min(max, downTranslation + dx)));
                    notifySlide();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    float open = openTranslation();
                    // Only the distance decides here; the library also opens or closes on a fast
                    // fling, whatever the distance.
                    boolean shouldOpen = open != 0 && Math.abs(mainView.getTranslationX()) > Math.abs(open) / 2;
                    moveTo(shouldOpen, true);
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
