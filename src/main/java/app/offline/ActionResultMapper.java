/*
 * Maps each queued offline comment to the attachment that the server already created for it. The
 * last element of the array it receives must be the IssueDownload. It returns a map from action id
 * to attachment id, and it posts a PendingEmptyEvent when the pending list is empty.
 */
package app.offline;

import app.content.Attachment;
import downloads.IssueDownload;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.offline.actions.OfflineAction;
import app.offline.actions.PostCommentAction;

import io.reactivex.functions.Function;

import events.PendingEmptyEvent;

import app.bus.EventBus;

public class ActionResultMapper implements Function {
    public final List<PostCommentAction> requests;
    public final List<? extends OfflineAction> pending;

    public ActionResultMapper(OfflineActionRepository offlineActionRepository, List<PostCommentAction> list, List<? extends OfflineAction> list2) {
        this.requests = list;
        this.pending = list2;
    }

    /**
     * Only the last array element is read; the elements before it are ignored.
     */
    @Override
    public Object apply(Object o) throws Exception {
        Object[] objArr = (Object[]) o;
        Attachment attachment;
        HashMap hashMap = new HashMap();
        IssueDownload issueDownload = (IssueDownload) objArr[objArr.length - 1];
        for (PostCommentAction postCommentAction : this.requests) {
            String text = postCommentAction.getText();
            Iterator<Attachment> it = issueDownload.attachments.values().iterator();
            // Find an attachment of this issue with the same text, created within the last five minutes
            while (true) {
                if (!it.hasNext()) {
                    attachment = null;
                    break;
                }
                attachment = it.next();
                // An attachment matches when its issue id and name equal the download's issue id
                // and the comment text, and it lies within 300000 ms (five minutes) of now, before
                // or after.
                if (!java.util.Objects.equals(issueDownload.issue.issueId, attachment.issueId) || !text.equals(attachment.name) || Math.abs(attachment.createdAt - System.currentTimeMillis()) >= 300000) {
                    continue;
                }
                break;
            }
            if (attachment != null) {
                // Comments with no matching attachment get no map entry.
                hashMap.put(postCommentAction.actionId, attachment.id);
            }
        }
        // The event is posted even when the map is empty; it depends only on the pending list.
        if (this.pending.size() == 0) {
            EventBus.INSTANCE.post(new PendingEmptyEvent());
        }
        return hashMap;
    }
}
