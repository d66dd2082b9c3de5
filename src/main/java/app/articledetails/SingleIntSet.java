/*
 * HashSet of integers that starts out holding just the value given to its constructor.
 */
package app.articledetails;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;

import java.util.HashSet;

public class SingleIntSet extends HashSet<Integer> {
    public SingleIntSet(ArticleActionsPopup articleActionsPopup, int i) {
        add(i);
    }
}
