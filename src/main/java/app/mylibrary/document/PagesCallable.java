/*
 * Builds a document's page group at most once: the first call loads the pages, stores the group as
 * both pageGroup and articleIssue, and caches its page count. Later calls return the stored group.
 */
package app.mylibrary.document;

import java.util.concurrent.Callable;

public final class PagesCallable<V> implements Callable {
  public final MyLibraryDocument document;

  @Override
  public Object call() {
    if (document.pageGroup == null) {
      DocumentFormatGroup group = new DocumentFormatGroup(document);
      group.loadPages();
      document.articleIssue = document.pageGroup = group;
      document.pageCount = group.getPages().size();
    }

    return document.pageGroup;
  }

  public PagesCallable(MyLibraryDocument document) {
    this.document = document;
  }
}
