/*
 * Handles the start of an issue element in SAX parsing. It attaches an Issue built from the ID,
 * title, language and version attributes to the layout's library item, but only when that item has
 * no issue yet, so an existing issue is kept.
 */
package app.article;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

import org.xml.sax.Attributes;

public class IssueStartListener implements StartElementListener {

    public final ArticleIssue issueLayout;

    public IssueStartListener(ArticleIssue issueLayout) {
        this.issueLayout = issueLayout;
    }

    @Override
    public void start(Attributes attributes) {
        String id = attributes.getValue("ID");
        String title = attributes.getValue("title");
        String language = attributes.getValue("language");
        // Parsing happens before the check, so a missing or non-numeric version throws even when
        // an issue is already present.
        int version = Integer.parseInt(attributes.getValue("version"));

        if (issueLayout.libraryItem.getIssue() == null) {
            LibraryItem libraryItem = issueLayout.libraryItem;

            Issue issue = new Issue(id, title);
            issue.language = language;
            issue.version = version;

            libraryItem.issue = issue;
        }
    }
}
