/*
 * Turns touches on a view into pinch, horizontal swipe, double-tap and single-tap handling, and it
 * never consumes the touch. Each event goes first to PinchState, which tracks the distance between
 * two fingers. The event reaches a GestureDetector driven by ArticleGestureListener only when
 * PinchState does not claim it. Swipes and a large change in finger distance call the empty
 * protected hooks, which subclasses override. The tap handlers cast the enclosing listener to
 * ArticleDetailsView.DetailsTouchListener and use its owner view, so they need that subclass.
 */
package app.list;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import java.util.List;

public class ArticleTouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector = new GestureDetector(new ArticleGestureListener());
    /**
     * Kept across events so the start distance recorded when the second finger goes down is still
     * there for later moves.
     */
    public final PinchState pinchState = new PinchState();

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A pinch that passes the threshold claims the event and keeps it away from the gesture
        // detector, so the same motion cannot also count as a fling or a tap.
        boolean consumed = pinchState.onTouchEvent(event);
        if (!consumed) {
            this.gestureDetector.onTouchEvent(event);
        }

        // always false, so the event keeps being dispatched
        return false;
    }

    public final class ArticleGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            try {
                // Deltas run from the down event to the last move. A fling counts as a swipe only
                // when horizontal travel beats vertical travel and both the distance and the X
                // velocity are above 100. For example, dX = 150, dY = 40 and velocityX = 300 give
                // onSwipeRight, while dX = -150 gives onSwipeLeft.
                float dY = event2.getY() - event1.getY();
                float dX = event2.getX() - event1.getX();
                if (Math.abs(dX) > Math.abs(dY)
                    && Math.abs(dX) > 100
                    && Math.abs(velocityX) > 100) {
                    if (dX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                }
            } catch (Exception e) {
                // Any exception from the swipe hooks is printed and dropped, so it never leaves
                // touch dispatch.
                e.printStackTrace();
            }
            // Returns false so the fling stays unconsumed, like onTouch.
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // This cast needs the enclosing listener to be a DetailsTouchListener; any other
            // subclass throws ClassCastException here.
            ArticleDetailsView.DetailsTouchListener listener =
                (ArticleDetailsView.DetailsTouchListener) ArticleTouchListener.this;
            ArticleDetailsView detailsView = listener.owner;
            // Closing on double tap depends on a boolean resource, and it is skipped while
            // gestureHandled is set.
            if (detailsView.getContext().getResources().getBoolean(R.bool.article_close_on_double_tap)) {
                if (!listener.gestureHandled) {
                    detailsView.closeArticle();
                }
            }
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            ArticleDetailsView.DetailsTouchListener listener =
                (ArticleDetailsView.DetailsTouchListener) ArticleTouchListener.this;
            ArticleDetailsView detailsView = listener.owner;
            // Cleared on every single tap, so a following double tap starts from an unhandled
            // state.
            listener.gestureHandled = false;

            // Targets are tried in order: the cover image, then each inline image, then the vote
            // view. The first that accepts the tap ends the search.
            ImageView headerImage = detailsView.coverImage;
            if (headerImage != null && listener.dispatchTap(headerImage, e)) {
                return super.onSingleTapUp(e);
            }

            List<ImageView> inlineImages = detailsView.imageViews;
            if (inlineImages != null) {
                for (ImageView img : inlineImages) {
                    if (listener.dispatchTap(img, e)) {
                        return super.onSingleTapUp(e);
                    }
                }
            }

            View voteRootView = detailsView.findViewById(R.id.vote_root_view);
            if (voteRootView != null) {
                // The vote view is the last target, so its result is not needed and the method
                // falls through to the default return.
                listener.dispatchTap(voteRootView, e);
            }
            return super.onSingleTapUp(e);
        }
    }


    public final class PinchState {
        public boolean pinching;
        public int pointerCount;
        public int startDistance;

        /**
         * Straight-line distance between the first two pointers, cut to whole pixels; pointers at
         * (0,0) and (30,40) give 50. Callers check for at least two pointers first.
         */
        public final int distance(MotionEvent event) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (int) Math.sqrt(x * x + y * y);
        }

        private boolean onTouchEvent(MotionEvent event) {
            boolean handled = false;
            pointerCount = event.getPointerCount();

            // The second finger going down starts a pinch and records the start distance.
            if (event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN) {
                if (pointerCount > 1) {
                    pinching = true;
                    startDistance = distance(event);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Lifting the last finger ends any pinch; -1 marks that no start distance is set.
                pinching = false;
                startDistance = -1;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE
                && pinching
                && pointerCount > 1 && startDistance != -1) {
                // Spreading and closing the fingers both count. A start of 200 and a current
                // distance of 320 give a delta of 120, which passes 100 and calls onUnpinch once,
                // because the state is reset in the same step.
                int distanceDelta = Math.abs(startDistance - distance(event));
                if (distanceDelta > 100) {
                    handled = true;
                    pinching = false;
                    startDistance = -1;
                    onUnpinch();
                }

            }

            return handled;
        }

    }

    /**
     * Empty hooks called by the gesture code; subclasses override the ones they need.
     */
    protected void onSwipeRight() {
    }

    protected void onSwipeLeft() {
    }

    protected void onUnpinch() {
    }
}
