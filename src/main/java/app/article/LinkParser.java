package app.article;

import android.sax.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * A hyperlink on a page: its type (documents use "Hyperlink"), the target url (http, mailto: or
 * tel:, which the document reader opens) and the page areas that react to a tap, in page units.
 */
public class LinkParser {
    public final String type;
    public final String url;
    public final List<RectParser> areas;

    public LinkParser(String type, String url, List<RectParser> areas) {
        this.type = type;
        this.url = url;
        this.areas = areas != null ? areas : new ArrayList<RectParser>();
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public List<RectParser> getAreas() {
        return areas;
    }

    /**
     * The "link" element of a page in the issue XML and the links read from it so far. PageParser
     * puts the listeners on {@link #element}; they add each finished link to {@link #links}, and
     * the page's end takes a copy and clears the list for the next page.
     */
    public static class LinkElement {
        public final Element element;
        public final List<LinkParser> links = new ArrayList<>();

        public LinkElement(Element element) {
            this.element = element;
        }
    }
}
