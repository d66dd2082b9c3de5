/*
 * Presents a library document as an article issue whose only real content is its pages. loadPages
 * picks one format of the parsed document and turns each of that format's pages into a
 * DocumentPageItem that points back to both the document and this group. The article, byline, line
 * and page-set queries return fresh empty lists, getPageSet returns null and getCount returns
 * zero. The group reports itself as neither openable nor visible.
 */
package app.mylibrary.document;

import kotlin.jvm.internal.Intrinsics;

import app.article.ArticleIssue;
import app.article.Article;
import app.article.ReaderPage;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.publications.model.Document;

import app.pageset.PageSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class DocumentFormatGroup extends ArticleIssue {

  /**
   * The library item this group reads from and returns from getLibraryItem; its parsed document
   * must be set before loadPages is called.
   */
  public final MyLibraryDocument document;

  public DocumentFormatGroup(MyLibraryDocument document) {
    super();
    this.document = document;
  }

  @Override
  public List<Article> getArticles() {
    return new ArrayList<>();
  }

  @Override
  public List<String> getBylines() {
    return new ArrayList<>();
  }

  @Override
  public List<Article> getChildArticles() {
    return new ArrayList<>();
  }

  @Override
  public List<String> getLines(int i) {
    return new ArrayList<>();
  }

  @Override
  public List<PageSet> getPageSets() {
    return new ArrayList<>();
  }

  @Override
  public boolean hasQueryPrefix() {
    // Reports the document's right-to-left reading direction, so a document whose direction is
    // "RTL" gives true.
    return document.isRtl();
  }

  @Override
  public PageSet getPageSet(Set<Integer> set) {
    return null;
  }

  @Override
  public int getCount() {
    return 0;
  }

  @Override
  public LibraryItem getLibraryItem() {
    return document;
  }

  public void loadPages() {
    // Replaces any earlier page list, so calling loadPages again rebuilds the pages rather than
    // appending to them.
    pages = new ArrayList<>();

    if (document.document == null) {
      Intrinsics.throwUninitializedPropertyAccessException("document");
      throw null;
    }

    List<Document.Format> formats = document.document.getFormats();
    Document.Format format = null;
    if (formats != null) {
      for (
        Document.Format format2 : formats
      ) {
        List<Document.Format.Page> pages2;
        // picks the first format unless it is known to have no pages
        if (!(format2 != null && (pages2 = format2.getPages()) != null && pages2.size() == 0)) {
          format = format2;
          break;
        }
      }
    }
    if (!(format == null)) {
      // A chosen format with a null page list leaves the page list empty, and null page entries
      // are skipped below.
      List<Document.Format.Page> pages3 = format.getPages();
      if (pages3 != null) {
        for (
          Document.Format.Page page : pages3
        ) {
          if (page != null) {
            ReaderPage pageItem = new DocumentPageItem(page);
            pageItem.issue = document;
            pageItem.layout = this;
            pages.add(pageItem);
          }
        }
      }
    }
  }

  @Override
  public boolean isOpenable() {
    return false;
  }

  @Override
  public boolean isVisible() {
    return false;
  }
}
