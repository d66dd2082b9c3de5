/*
 * Collects the Page elements under a content element of a SAX page list into ReaderPage objects
 * and writes them to the pages table when the content element closes. Each Page start event parses
 * the number, name, section, size and a comma-separated ZoomScales list. The end event replaces
 * every stored row for the pages' library item inside one transaction. The pages list is the only
 * state the two listeners share, and it stays null until the first Page is seen.
 */
package app.xml.pages;

import app.article.ArticleIssue;
import app.article.RectParser;
import app.article.ReaderPage;
import app.di.AppComponent2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.StartElementListener;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class PageListParser {
    /**
     * Filled in document order; the list is not cleared after it is saved.
     */
    public List<ReaderPage> pages;


    public PageListParser(final ArticleIssue layout, String namespace, Element contentElement) {
        contentElement.setEndElementListener(new EndElementListener() {
            @Override
            public void end() {
                // With no Page children nothing is written, and the existing rows are kept.
                if (pages != null) {
                    ContentValues values = new ContentValues();
                    SQLiteDatabase db = AppComponent2.getInstance().networkClient.getDatabase();
                    if (db != null) {
                        try {
                            db.beginTransaction();

                            // Every page shares the layout passed to the constructor, so the first
                            // page's item id covers all rows being replaced.
                            if (!pages.isEmpty()) {
                                db.delete("pages", "my_library_item_id=?", new String[]{String.valueOf(pages.get(0).layout.getMyLibraryItem().id)});
                            }

                            for (ReaderPage page : pages) {
                                // A single ContentValues is reused, so it is cleared before each
                                // row to keep fields from leaking between pages.
                                values.clear();
                                values.put("my_library_item_id", page.layout.getMyLibraryItem().id);
                                values.put("page_number", page.pageIndex);
                                values.put("page_name", page.pageLabel);
                                values.put("section_name", page.sectionName);
                                values.put("width", page.pageSize.width);
                                values.put("height", page.pageSize.height);
                                values.put("zoom_scales", page.pageNumbersText());
                                db.insert("pages", null, values);
                            }

                            // Any exception in the delete or insert loop skips this line, so
                            // endTransaction rolls back the whole batch instead of keeping a
                            // partial page list.
                            db.setTransactionSuccessful();
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        finally {
                            db.endTransaction();
                        }
                    }
                }
            }
        });
        contentElement.getChild(namespace, "Page").setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                if (pages == null) {
                    pages = new ArrayList<ReaderPage>();
                }

                ReaderPage page = new ReaderPage();
                page.layout = layout;
                // PageNumber must be a decimal integer, or parseInt throws NumberFormatException.
                page.pageIndex = Integer.parseInt(attributes.getValue("PageNumber"));
                page.pageLabel = attributes.getValue("PageName");
                page.sectionName = attributes.getValue("Section");
                // Width and height become a rect that starts at the origin; for example W=800 and
                // H=1200 give "0 0 800 1200".
                page.pageSize = RectParser.parse("0 0 " + attributes.getValue("W") + " " + attributes.getValue("H"));

                // ZoomScales is required: a missing attribute throws, and for example
                // "100,200,400" gives {100, 200, 400}; spaces around the values would make
                // parseInt fail.
                String[] scales = attributes.getValue("ZoomScales").split(",");
                page.pageNumbers = new int[scales.length];
                for (int i = 0; i < scales.length; ++i) {
                    page.pageNumbers[i] = Integer.parseInt(scales[i]);
                }

                pages.add(page);
            }
        });
    }
}
