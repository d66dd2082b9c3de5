/*
 * Builds an IssueCatalog for a library item. It makes sure the item has an ArticleIssue, records
 * the size and label of each page, and groups each page's articles into sections by page section
 * name, in the order the sections first appear. The catalog carries the issue date, the service
 * and an empty issue id. A RuntimeException is thrown when no section results, which includes a
 * null library item or one without pages.
 */
package app.radio;

import android.util.SparseArray;
import app.article.Article;
import app.article.ArticleIssue;
import app.article.ReaderPage;
import app.issue.ArticleInfo;
import app.issue.IssueCatalog;
import app.issue.IssueSection;
import app.issue.PageInfo;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import smartflow.SmartFlowConfig;
import io.reactivex.subjects.BehaviorSubject;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.collections.CollectionsKt;

public final class SectionsBuilder<V> implements Callable {
   public final LibraryItem libraryItem;
   public final Service service;

   public SectionsBuilder(LibraryItem libraryItem, Service service) {
      this.libraryItem = libraryItem;
      this.service = service;
   }

   @Override
   public Object call() {
      LibraryItem item = this.libraryItem;
      // The ArticleIssue is created lazily and stored on the library item itself, so later callers
      // reuse it.
      if ((item != null ? item.articleIssue : null) == null && item != null) {
         item.articleIssue = ArticleIssue.create(item);
      }

      IssueCatalog catalog = new IssueCatalog();
      LibraryItem dateSource = this.libraryItem;
      // The date is formatted with the network date format, or is null when there is no item or no
      // date.
      catalog.issueDate = dateSource != null && dateSource.getDate() != null ? com.evsanor.pressreader.android.core.net.NetDateFormats.createFormat().format(dateSource.getDate()) : null;
      catalog.service = this.service;
      catalog.issueId = "";
      LinkedHashMap<String, IssueSection> sectionArticles = new LinkedHashMap<>();
      LibraryItem pagesSource = this.libraryItem;
      if (pagesSource != null) {
         ArticleIssue articleIssue = pagesSource.articleIssue;
         if (articleIssue != null) {
            Iterable<ReaderPage> pages = articleIssue.getPages();
            if (pages != null) {
               ArrayList<ReaderPage> pagesWithArticles = new ArrayList<>();
               // First pass: every page gets a PageInfo keyed by its index, even a page without
               // articles. Only pages with articles go on to grouping.
               for (ReaderPage page : pages) {
                  SparseArray<PageInfo> pageInfos = catalog.pageInfos;
                  int pageIndex = page.pageIndex;
                  pageInfos.put(pageIndex, new PageInfo(String.valueOf(pageIndex), page.pageLabel, page.pageSize.width, page.pageSize.height));
                  Collection<Article> articles = page.sections;
                  if (articles != null && !articles.isEmpty()) {
                     pagesWithArticles.add(page);
                  }
               }

               for (ReaderPage page : pagesWithArticles) {
                  ArrayList<ArticleInfo> pageArticles = new ArrayList<>();
                  // The section is looked up before this page is added. So summary carries the
                  // section name only for pages after the one that first opened the section, and
                  // articles from that first page keep a null summary.
                  IssueSection section = sectionArticles.get(page.sectionName);
                  Iterable<Article> articles = page.sections;
                  ArrayList<ArticleInfo> infos = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(articles, 10));
                  for (Article article : articles) {
                     // baseUrl is null while the config subject has no value yet.
                     BehaviorSubject<SmartFlowConfig> configHolder = SmartFlowConfig.getInstance();
                     SmartFlowConfig config = configHolder.getValue();
                     String baseUrl = config != null ? config.baseUrl : null;
                     ArticleInfo info = new ArticleInfo(baseUrl, article);
                     info.summary = section != null ? section.name : null;
                     infos.add(info);
                  }

                  pageArticles.addAll(CollectionsKt.toMutableList(infos));
                  if (pageArticles.size() > 0) {
                     // Pages that share a section name are merged. For example, pages 1 News, 2
                     // Sports and 3 News give News with the articles of pages 1 and 3, followed by
                     // Sports.
                     if (section == null) {
                        sectionArticles.put(page.sectionName, new IssueSection(page.sectionName, pageArticles));
                        continue;
                     }
                     section.articles.addAll(pageArticles);
                  }
               }
            }
         }
      }

      List<IssueSection> sections = catalog.sections;
      Collection<IssueSection> values = sectionArticles.values();
      sections.addAll(values);
      // This is thrown from call(), so the caller receives it as an error.
      if (catalog.sections.isEmpty()) {
         throw new RuntimeException("No data");
      }
      return catalog;
   }
}
