package app.article;

import android.sax.EndElementListener;

import app.service.MutableRef;

import java.util.ArrayList;
import java.util.List;

/**
 * End of a page's {@code <link>}: adds a LinkParser (alt as its type, the url, the collected rects)
 * to the link element's list, then clears the collected values for the next link.
 */
public final class PageEndListener implements EndElementListener {
    public final LinkParser.LinkElement linkElement;
    public final MutableRef<String> urlRef;
    public final MutableRef<String> altRef;
    public final List<String> rects;

    public PageEndListener(LinkParser.LinkElement linkElement, MutableRef<String> urlRef, MutableRef<String> altRef, List<String> rects) {
        this.linkElement = linkElement;
        this.urlRef = urlRef;
        this.altRef = altRef;
        this.rects = rects;
    }

    @Override
    public void end() {
        List<RectParser> areas = new ArrayList<>(rects.size());
        for (String rect : rects) {
            RectParser area = RectParser.parse(rect);
            if (area != null) {
                areas.add(area);
            }
        }
        linkElement.links.add(new LinkParser(altRef.value, urlRef.value, areas));
        rects.clear();
        urlRef.value = "";
        altRef.value = "";
    }
}
