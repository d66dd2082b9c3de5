package app.issue;

import android.util.SparseArray;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;

/**
 * Data class that contains information about an issue.
 */
public class IssueCatalog implements PlaybackInfo {
    public Service service;

    public final List<IssueSection> sections = new ArrayList();

    public String issueTitle;

    public String issueDate;

    public String issueId;

    /** Language of the issue (ISO code): the catalog entry's, else the library item's; null when neither knows it. */
    public String languageIso;

    public final SparseArray<PageInfo> pageInfos = new SparseArray();

    public final List<String> history = new ArrayList();

    /**
     * Get article with specified indices or null if the indices are out of bounds.
     */
    public ArticleInfo getArticle(int sectionIndex, int articleIndex) {
        // One catch covers both a bad section index and a bad article index.
        try {
            return this.sections.get(sectionIndex).articles.get(articleIndex);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Array index of the last article in the section with specified index.
     */
    public int getLastArticleIndex(int i) {
        // Returns -1 for an empty section. An invalid section index throws
        // IndexOutOfBoundsException.
        return this.sections.get(i).articles.size() - 1;
    }

    public ArticleInfo getCurrentArticle() {
        // pageIndex serves as the article index within the current section.
        return getArticle(this.sectionIndex, this.pageIndex);
    }

    public int getLastSectionIndex() {
        // Returns -1 when there are no sections.
        return this.sections.size() - 1;
    }

    /**
     * The cursor starts at the first article of the first section.
     */
    public int pageIndex = 0;

    public int sectionIndex = 0;

    public IssueCatalog() {}
}
