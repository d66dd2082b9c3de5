/*
 * Gives a library document the Issue shape the reader expects, with fixed blank values for the
 * newspaper-style fields. URLs, queries and formatted dates are empty strings, the version is 0,
 * there are no query prefixes and the date is at the epoch. Only the id, year, slug and title read
 * from the wrapped document.
 */
package app.mylibrary.document;

import kotlin.jvm.internal.Intrinsics;

import app.article.Issue;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

import java.util.Date;
import java.util.Locale;

public final class DocumentSummaryItem extends Issue {

  public final MyLibraryDocument document;

  public DocumentSummaryItem(MyLibraryDocument document) {
    super();
    this.document = document;
  }

  @Override
  public int getVersion() {
    return 0;
  }

  @Override
  public String getYear() {
    // Returns the document id as a string, the same value as the document's getCid.
    return document.getCid();
  }

  @Override
  public String getMonthDay() {
    return "";
  }

  @Override
  public String getHeightQuery(int i) {
    return "";
  }

  @Override
  public boolean hasQueryPrefix() {
    return false;
  }

  @Override
  public boolean hasPageQueryPrefix() {
    return false;
  }

  @Override
  public String getPageUrl(Service service, int i) {
    return "";
  }

  @Override
  public String buildPageUrl(Service service, int i, int i2) {
    return "";
  }

  @Override
  public String getPageHeightQuery(int i) {
    return "";
  }

  @Override
  public Date getDate() {
    // Millisecond 0, the start of 1970 UTC, stands in for a real date.
    return new Date(0);
  }

  @Override
  public String getId() {
    // Builds the same "doc_id_" key as the document's getItemKey, so an id of 42 gives
    // "doc_id_42"; it throws if the document never parsed.
    StringBuilder append = new StringBuilder().append("doc_id_");

    if (document.document == null) {
      Intrinsics.throwUninitializedPropertyAccessException("document");
      throw null;
    }

    return append.append(document.document.getId().toString()).toString();
  }

  @Override
  public String getSlug() {
    return document.getTitle();
  }

  @Override
  public String getTitle() {
    return document.getTitle();
  }

  @Override
  public LibraryItem getLibraryItem() {
    return document;
  }

  @Override
  public String formatDate(String str, Locale locale) {
    return "";
  }
}
