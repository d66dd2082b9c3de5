package app.article;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.StartElementListener;
import android.view.ViewGroup;

import org.xml.sax.Attributes;

import java.util.ArrayList;
import java.util.List;

/**
 * A media spot on an issue page (a video, a YouTube clip or an audio clip) read from the page's
 * {@code <mediaRegions><mediaRegion type url title order>} entries, with its {@code <rect>} in page
 * units. Drawn over the page as a layer; layers that show a player (VideoLayer) override drawing
 * and the detach/reset hooks.
 */
public class MediaRegion {
    public enum IssueType {
        video,
        youtube,
        audio
    }

    public RectParser rect;
    public String url;
    public IssueType type;
    public String title;
    public int order;
    /** The page the region is on (set by the page parser). */
    public int pageNumber;

    /**
     * Marks the region on the page: its rectangle scaled from page units and placed at the top-left
     * of the page's display rectangle, drawn with the given paint.
     */
    public void draw(Canvas canvas, Paint paint, float scale, RectF displayRect) {
        if (rect == null) {
            return;
        }
        float left = displayRect.left + rect.left * scale;
        float top = displayRect.top + rect.top * scale;
        canvas.drawRect(left, top, left + rect.width * scale, top + rect.height * scale, paint);
    }

    /** Removes what the layer put into the page's view; a plain region puts nothing there. */
    public void detach(ViewGroup root) {
        // A plain region adds no view to the page, so there is nothing to remove.
    }

    /** Detaches a finished player; a plain region has none, so it never detaches (false). */
    public boolean detachIfFinished(ViewGroup root) {
        return false;
    }

    /** Lays the layer's view out again after the page changed; a plain region has no view. */
    public void resetLayout() {
        // A plain region has no view to lay out.
    }

    /** Type attribute of a region; unknown or missing types give null. */
    static IssueType parseType(String value) {
        if (value == null) {
            return null;
        }
        for (IssueType type : IssueType.values()) {
            if (type.name().equalsIgnoreCase(value.trim())) {
                return type;
            }
        }
        return null;
    }

    /**
     * Collects the {@code <mediaRegion>} entries of one page: listeners are put on the element
     * before the page XML is parsed; each finished entry is appended to regions (null until the
     * first one; the page parser takes the list and clears it between pages).
     */
    public static class MediaRegionsHolder {
        /** The library item whose page is read. */
        public final String itemKey;
        public List<MediaRegion> regions;
        private MediaRegion current;

        public MediaRegionsHolder(String itemKey, Element mediaRegionElement) {
            this.itemKey = itemKey;
            mediaRegionElement.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {
                    MediaRegion region = new MediaRegion();
                    region.type = parseType(attributes.getValue("type"));
                    region.url = attributes.getValue("url");
                    region.title = attributes.getValue("title");
                    String order = attributes.getValue("order");
                    try {
                        region.order = order != null ? Integer.parseInt(order.trim()) : 0;
                    } catch (NumberFormatException e) {
                        region.order = 0;
                    }
                    current = region;
                }
            });
            mediaRegionElement.getChild("rect").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String text) {
                    if (current != null) {
                        current.rect = RectParser.parse(text);
                    }
                }
            });
            mediaRegionElement.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    if (current == null) {
                        return;
                    }
                    if (regions == null) {
                        regions = new ArrayList<>();
                    }
                    regions.add(current);
                    current = null;
                }
            });
        }
    }
}
