/*
 * Fills an IssueCatalog with saved reading state. For a catalog that has a service, it queries the
 * stored radio rows and copies the current article and section positions and the list of opened
 * articles into the catalog. It changes the catalog it is given and returns nothing.
 */
package app.radio;

import android.database.Cursor;
import android.text.TextUtils;
import app.issue.IssueCatalog;
import com.evsanor.pressreader.android.core.Service;
import kotlin.io.CloseableKt;
import java.io.IOException;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import io.reactivex.functions.Consumer;
import app.radio3.RadioIssueQuery;

public final class ReadingStateLoader<T> implements Consumer {
   public static final ReadingStateLoader INSTANCE = new ReadingStateLoader<>();

   @Override
   public void accept(Object value) throws IOException {
      IssueCatalog catalog = (IssueCatalog) value;
      Service service = catalog.service;
      if (service != null) {
         Cursor cursor = RadioIssueQuery.queryRadio(service.serviceId, catalog);
         if (cursor != null) {
            try {
               int currentArticleIndex = cursor.getColumnIndex("current_article");
               int currentSectionIndex = cursor.getColumnIndex("current_section");
               int openedArticlesIndex = cursor.getColumnIndex("opened_articles");
               // Each row overwrites pageIndex and sectionIndex, so the last row wins, while
               // history keeps growing across rows.
               while (cursor.moveToNext()) {
                  catalog.pageIndex = cursor.getInt(currentArticleIndex);
                  catalog.sectionIndex = cursor.getInt(currentSectionIndex);
                  String openedArticles = cursor.getString(openedArticlesIndex);
                  // Text of length 2 or less is skipped. For example, [a,b] becomes a,b and then
                  // the entries a and b; spaces are not trimmed and empty entries are kept.
                  if (!TextUtils.isEmpty(openedArticles) && openedArticles.length() > 2) {
                     // drops the first and last character before splitting the list
                     String trimmed = openedArticles.substring(1, openedArticles.length() - 1);
                     catalog.history.addAll(CollectionsKt.toMutableList(StringsKt.split(trimmed, new String[]{","}, false, 0)));
                  }
               }
            } catch (Throwable e) {
               // The cursor is closed with the caught error attached, and then the error is
               // rethrown. On the normal path the cursor is closed below.
               try {
                  throw e;
               } finally {
                  CloseableKt.closeFinally(cursor, e);
               }
            }
            CloseableKt.closeFinally(cursor, null);
         }
      }
   }
}
