/*
 * Intercepts touches on a TextView so that the URLSpan under the finger is highlighted on press
 * and its URL goes to the listener on release; every other touch falls through to
 * LinkMovementMethod.
 */
package app.text.movement;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement that hands the URL of a tapped link to a listener instead of opening it itself.
 * Clickable spans that carry no URL keep their own click behaviour.
 */
public class LinkMovementHelper extends LinkMovementMethod {

    /** Receives the URL of each tapped link. */
    public interface LinkClickListener {
        void onLinkClick(String link);
    }

    public LinkClickListener listener;

    public LinkMovementHelper() {
    }

    public static LinkMovementHelper create(LinkClickListener listener) {
        LinkMovementHelper helper = new LinkMovementHelper();
        helper.listener = listener;
        return helper;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (listener != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN)) {
            // The touch point is moved into layout coordinates by subtracting the padding and
            // adding the scroll, e.g. x 120 with left padding 16 and no scroll gives 104.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout != null) {
                int line = layout.getLineForVertical(y);
                int offset = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
                // Only the first span at the offset is checked. A ClickableSpan without a URL goes
                // to the superclass, which runs its own onClick.
                if (spans.length > 0 && spans[0] instanceof URLSpan) {
                    if (action == MotionEvent.ACTION_UP) {
                        Selection.removeSelection(buffer);
                        listener.onLinkClick(((URLSpan) spans[0]).getURL());
                    } else {
                        Selection.setSelection(buffer, buffer.getSpanStart(spans[0]), buffer.getSpanEnd(spans[0]));
                    }
                    // Consuming both press and release keeps the superclass from opening the URL
                    // itself.
                    return true;
                }
            }
        }
        // This is reached when there is no listener, no layout yet, any other action, or no URL
        // span under the touch.
        return super.onTouchEvent(widget, buffer, event);
    }
}
