package downloads;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

import java.util.Map;

import app.content.Attachment;

/**
 * The comments of an issue as read back from the server (attachments, by comment id) with the
 * issue they were posted on; ActionResultMapper finds the ids of comments sent while offline in it.
 */
public class IssueDownload {
    public final LibraryItem issue;
    public final Map<String, Attachment> attachments;

    public IssueDownload(LibraryItem issue, Map<String, Attachment> attachments) {
        this.issue = issue;
        this.attachments = attachments;
    }
}
