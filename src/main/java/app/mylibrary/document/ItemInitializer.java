/*
 * Supplies, as a zero-argument Kotlin function, the DocumentSummaryItem that a document's lazy
 * issue value is built from; each invoke creates a new item.
 */
package app.mylibrary.document;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ItemInitializer extends Lambda implements Function0 {
  public final MyLibraryDocument document;

  @Override
  public Object invoke() {
    return new DocumentSummaryItem(document);
  }

  public ItemInitializer(MyLibraryDocument document) {

    super(0);
    this.document = document;
  }
}
