package app.article;

import android.sax.EndTextElementListener;

import java.util.List;

/** Collects the text of each {@code <rect>} of a page link ("x,y,width,height"). */
public final class RectTextListener implements EndTextElementListener {
    public final List<String> rects;

    public RectTextListener(List<String> rects) {
        this.rects = rects;
    }

    @Override
    public void end(String body) {
        rects.add(body);
    }
}
