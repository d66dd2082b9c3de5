/*
 * HashSet created holding only the one integer passed in; the popup argument is not kept.
 */
package app.articledetails;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;

import java.util.HashSet;

public class FlowIntSet extends HashSet<Integer> {

    public FlowIntSet(ArticleActionsPopup popup, int threeDotsMenuCommentsErrorAttempts1) {
        add(threeDotsMenuCommentsErrorAttempts1);
    }
}
