/*
 * Turns one XML feed element's attributes into an edition entry and links entries to library items
 * by cid and date. A missing date, or one starting "1/1/0001", marks the entry undated instead of
 * setting date.
 */
package ads;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

import formats.DateFormats;

public class EditionFeedItem {

    public boolean undated;
    public String cid;
    public String url;
    public String unreadUrl;
    public String adviseUrl;
    public String newstandUrl;
    public String unreadNewstandUrl;
    public String adviceNewstandUrl;
    public Date date;

    public EditionFeedItem(Attributes attrs) {
        cid = attrs.getValue("cid");
        try {
            String dateStr = attrs.getValue("date");
            if(dateStr != null && !dateStr.startsWith("1/1/0001"))
                date = new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(dateStr);
            else
                undated = true;
        } catch (ParseException e) {
            // An unparseable date falls back to the current time and leaves undated false, so
            // matching then uses today's date.
            date = new Date();
        }

        url = attrs.getValue("url");
        unreadUrl = attrs.getValue("unreadUrl");
        adviseUrl = attrs.getValue("adviseUrl");
        ScaleMode.parse(attrs.getValue("stretchingNewstand"));
        DateFormats.parseIntOrDefault(attrs.getValue("positionNewstand"), -1);
        newstandUrl = attrs.getValue("urlNewstand");
        unreadNewstandUrl = attrs.getValue("unreadUrlNewstand");
        adviceNewstandUrl = attrs.getValue("adviceUrlNewstand");
    }

    public static void attachToLibraryItem(List<EditionFeedItem> feedItems, LibraryItem libraryItem) {
        for(EditionFeedItem editionFeedItem : feedItems) {
            // A match needs an equal cid and, unless undated, an identifier starting with cid plus
            // the date as yyyyMMdd. For example, cid "abc" with date 03/15/2020 needs prefix
            // "abc20200315". The loop does not stop, so the last matching entry wins. An entry
            // without a cid attribute throws NullPointerException here.
            boolean matched = editionFeedItem.cid.equals(libraryItem.getCid())
                    && (editionFeedItem.undated || libraryItem.getIdentifier().startsWith(editionFeedItem.cid + new SimpleDateFormat("yyyyMMdd", Locale.US).format(editionFeedItem.date)));
            if(matched)
                libraryItem.feedItem = editionFeedItem;
        }
    }

    public enum ScaleMode {
        WIDTH,
        HEIGHT,
        FULL_SIZE,
        NONE;

        /**
         * Matching is case-insensitive through toLowerCase. Null and unknown values both give
         * NONE.
         */
        public static ScaleMode parse(String value) {
            if(value == null)
                return NONE;

            switch (value.toLowerCase()) {
                case "width":
                    return WIDTH;
                case "height":
                    return HEIGHT;
                case "none":
                    return NONE;
                case "fullsize":
                    return FULL_SIZE;
                default:
                    return NONE;
            }
        }
    }
}
