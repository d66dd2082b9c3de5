package app.article;

import android.database.Cursor;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.article2.ArticleParser;
import app.issue.ArticleInfo;
import app.pageset.PageSet;

import app.pages.PagesTable;

import dom.XmlNode;

/**
 * The layout of one library issue: its pages (from the "pages" table that the page-list parser fills,
 * else numbered 1..pageCount at the item's page size) and its articles, keyed by their long article
 * id: the article info the download kept (articlesFile), each on its page with its region, with the
 * text the download kept for it (textFile).
 */
public class ArticleIssue {

    public LibraryItem libraryItem;
    public List<ReaderPage> pages = new ArrayList<>();
    public final Map<String, Article> articlesById = new LinkedHashMap<>();
    /** The same map as articlesById (ArticleLocator reads it under this name). */
    public final Map<String, Article> articleMap = articlesById;

    /** What shows an issue's pages and can turn to one (a reader screen). */
    public interface PageReader {
        void goToPage(int pageIndex);
    }

    /** The reader showing this issue while one is open (it sets itself here), else null. */
    public PageReader reader;

    /** The page sets saved from this issue (empty when it has none). */
    public final List<PageSet> pageSets = new ArrayList<>();

    public ArticleIssue() {
    }

    /** The articles of the issue (a document group has its own). */
    public List<Article> getChildArticles() {
        return getArticles();
    }

    public PageReader getReader() {
        return reader;
    }

    public List<PageSet> getPageSets() {
        return pageSets;
    }

    /** The page set of this issue that holds exactly these pages, or null. */
    public PageSet getPageSet(Set<Integer> pageIndexes) {
        for (PageSet pageSet : pageSets) {
            if (pageSet.pages.equals(pageIndexes)) {
                return pageSet;
            }
        }
        return null;
    }

    public ArticleIssue(LibraryItem libraryItem) {
        this.libraryItem = libraryItem;
    }

    /**
     * The layout of the item with its pages read; null when the item has no pages yet, or while its
     * download has stored the page list but not yet kept its articles.
     */
    public static ArticleIssue load(LibraryItem item) {
        ArticleIssue issue = create(item);
        return issue.pages.isEmpty() || item.isDownloading() && !articlesFile(item).isFile() ? null : issue;
    }

    /** The layout of the item with whatever pages are known (possibly none). */
    public static ArticleIssue create(LibraryItem item) {
        ArticleIssue issue = new ArticleIssue(item);
        issue.refresh();
        return issue;
    }

    /** Re-reads the pages of the item. */
    public void refresh() {
        List<ReaderPage> list = new ArrayList<>();
        Cursor cursor = PagesTable.queryPagesForItem(libraryItem);
        if (cursor != null) {
            try {
                int number = cursor.getColumnIndex("page_number");
                int name = cursor.getColumnIndex("page_name");
                int section = cursor.getColumnIndex("section_name");
                int width = cursor.getColumnIndex("width");
                int height = cursor.getColumnIndex("height");
                int scales = cursor.getColumnIndex("zoom_scales");
                while (cursor.moveToNext()) {
                    ReaderPage page = newPage(cursor.getInt(number));
                    page.pageLabel = cursor.getString(name);
                    page.sectionName = cursor.getString(section);
                    page.pageSize = new RectParser(0, 0, cursor.getInt(width), cursor.getInt(height));
                    page.pageNumbers = parseScales(cursor.getString(scales));
                    list.add(page);
                }
            } finally {
                cursor.close();
            }
        }
        if (list.isEmpty()) {
            for (int i = 1; i <= libraryItem.pageCount; i++) {
                ReaderPage page = newPage(i);
                page.pageLabel = String.valueOf(i);
                page.pageSize = new RectParser(0, 0, libraryItem.pageWidth, libraryItem.pageHeight);
                list.add(page);
            }
        }
        pages = list;
        readArticles();
    }

    /** The article info of the issue's articles, as the issue's page list gave it. */
    public static File articlesFile(LibraryItem item) {
        return new File(item.getDownloadFolder(), "articles.xml");
    }

    /** The issue's articles with their text, as articles/GetItems gave them. */
    public static File textFile(LibraryItem item) {
        return new File(item.getDownloadFolder(), "articles.json");
    }

    /**
     * Puts each article of the article info on its page (ReaderPage.sections), with its region,
     * ids and title; its text and the rest come from the kept text of the article with its id.
     */
    private void readArticles() {
        articlesById.clear();
        File file = articlesFile(libraryItem);
        if (!file.isFile()) {
            return;
        }
        Map<String, Article> texts = readTexts();
        try (InputStream in = new FileInputStream(file)) {
            for (XmlNode node : new XmlNode().parse(in).children) {
                ArticleInfo info = new ArticleInfo(node, null, libraryItem.issueDate);
                ReaderPage page = getPage(info.pageNumber);
                if (page == null) {
                    continue;
                }
                Article article = texts.containsKey(info.articleId) ? texts.get(info.articleId) : new Article();
                article.id = info.articleKey;
                article.articleId = info.articleId;
                article.uid = info.longArticleId;
                article.title = info.title;
                article.regions.add(info.bounds);
                article.page = page;
                article.preview = page;
                article.meta = this;
                if (libraryItem.issue != null) {
                    article.issue = libraryItem.issue;
                }
                if (page.sections == null) {
                    page.sections = new ArrayList<>();
                }
                page.sections.add(article);
                articlesById.put(article.uid, article);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** The kept articles with their text, by article id; none when nothing was kept. */
    private Map<String, Article> readTexts() {
        Map<String, Article> texts = new HashMap<>();
        File file = textFile(libraryItem);
        if (!file.isFile()) {
            return texts;
        }
        try (Reader in = new FileReader(file)) {
            for (JsonElement element : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("Articles")) {
                Article article = ArticleParser.parseArticle(element.getAsJsonObject());
                texts.put(article.articleId, article);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        return texts;
    }

    private ReaderPage newPage(int pageIndex) {
        ReaderPage page = new ReaderPage(pageIndex);
        page.layout = this;
        page.issue = libraryItem;
        return page;
    }

    /** "100,200" -> {100, 200}; empty for none. */
    private static int[] parseScales(String text) {
        if (text == null || text.trim().isEmpty()) {
            return new int[0];
        }
        String[] parts = text.split(",");
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Integer.parseInt(parts[i].trim());
        }
        return values;
    }

    /** The article of this issue with the given article id (the JSON "ArticleId"); null when absent. */
    public Article findArticle(String articleId) {
        for (Article article : articlesById.values()) {
            if (articleId != null && articleId.equals(article.articleId)) {
                return article;
            }
        }
        return null;
    }

    /** The page with the given 1-based number (ReaderPage.pageIndex); null when out of range. */
    public ReaderPage getPage(int pageNumber) {
        int index = pageNumber - 1;
        return index >= 0 && index < pages.size() ? pages.get(index) : null;
    }

    public List<ReaderPage> getPages() {
        return pages;
    }

    public LibraryItem getLibraryItem() {
        return libraryItem;
    }

    public LibraryItem getMyLibraryItem() {
        return libraryItem;
    }

    public LibraryItem getNewspaper() {
        return libraryItem;
    }

    public boolean isRightToLeft() {
        return libraryItem != null && libraryItem.isRtl();
    }

    /** The issue's articles in the order the layout listed them. */
    public List<Article> getArticles() {
        return new ArrayList<>(articlesById.values());
    }

    public int getCount() {
        return articlesById.size();
    }

    /** The ids of all articles of the issue. */
    public List<String> getAllArticleIds() {
        List<String> ids = new ArrayList<>();
        for (Article article : articlesById.values()) {
            if (article.id != null) {
                ids.add(article.id);
            }
        }
        return ids;
    }

    /** A batch of up to 40 article ids, starting at offset (callers step by 40). */
    public List<String> getArticleIds(int offset) {
        List<String> all = getAllArticleIds();
        int start = Math.min(offset, all.size());
        return new ArrayList<>(all.subList(start, Math.min(start + 40, all.size())));
    }

    /** The bylines of the issue's articles, each once. */
    public List<String> getBylines() {
        List<String> bylines = new ArrayList<>();
        for (Article article : articlesById.values()) {
            String text = article.byline != null ? article.byline.text : null;
            if (text != null && !text.isEmpty() && !bylines.contains(text)) {
                bylines.add(text);
            }
        }
        return bylines;
    }

    /** The titles of the articles on a page (page numbers run from 1). */
    public List<String> getLines(int pageIndex) {
        List<String> lines = new ArrayList<>();
        for (Article article : articlesById.values()) {
            if (article.page != null && article.page.pageIndex == pageIndex && article.title != null) {
                lines.add(article.title);
            }
        }
        return lines;
    }

    /** An issue layout with pages opens in the page reader. */
    public boolean isOpenable() {
        return !pages.isEmpty();
    }

    public boolean isVisible() {
        return !pages.isEmpty();
    }

    /** The issue's text can be read: its articles are known. */
    public boolean isAvailable() {
        return !articlesById.isEmpty();
    }

    /** Right-to-left issues address their pages from the back (the flag the document group overrides). */
    public boolean hasQueryPrefix() {
        return isRightToLeft();
    }
}
