/*
 * Turns one page of a parsed document format into a reader page. Its number becomes the index,
 * label and section name, its width and height become the page rectangle, and its hyperlink
 * elements become links with one rectangle per area.
 */
package app.mylibrary.document;

import kotlin.jvm.internal.Intrinsics;

import app.article.LinkParser;
import app.article.RectParser;
import app.article.ReaderPage;

import com.evsanor.pressreader.android.publications.model.Document;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class DocumentPageItem extends ReaderPage {

  public DocumentPageItem(Document.Format.Page page) {

    pageIndex = page.getPageNumber();

    // Page number 3, for example, gives both the label and the section name "3".
    pageLabel = String.valueOf(pageIndex);

    sectionName = String.valueOf(pageIndex);

    pageNumbers = new int[] { 50, 50 };

    pageSize = new RectParser(0, 0, page.getWidth(), page.getHeight());

    List<Document.Format.Element> elements = page.getElements();
    // Links stay null when the page has no element list; otherwise they become a list, which is
    // empty if no element has the type "Hyperlink".
    links = null;

    if (elements != null) {
      List<Document.Format.Element> hyperlinks = new ArrayList<>();
      for (
        Document.Format.Element element : elements
      ) {
        if (Intrinsics.areEqual(element.getType(), "Hyperlink")) {
          hyperlinks.add(element);
        }
      }
      List responses = new ArrayList(CollectionsKt.collectionSizeOrDefault(hyperlinks, 10));

      for (
        Document.Format.Element element : hyperlinks
      ) {

        String type = element.getType();

        String url = element.getUrl();

        List<Document.Format.Area> areas = element.getAreas();
        List ret = new ArrayList(CollectionsKt.collectionSizeOrDefault(areas, 10));
        for (
          Document.Format.Area area : areas
        ) {

          // The float coordinates are cast to int, which drops the fraction toward zero, so an x
          // of 12.7 becomes 12.
          ret.add(new RectParser(
              (int) area.getX(),
              (int) area.getY(),
              (int) area.getWidth(),
              (int) area.getHeight()
          ));
        }

        LinkParser linkParser = new LinkParser(type, url, ret);
        responses.add(linkParser);
      }
      links = CollectionsKt.toList(responses);
    }
  }
}
