package issues;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.library.IssueItem;

/**
 * A list row of one issue; a tap on it (ViewClickListener kind 10) shows the row pressed and
 * asks the listener to open the issue.
 */
public class IssueOpenHolder extends RecyclerView.ViewHolder {
    /** Opens the tapped issue. */
    public interface Listener {
        void onIssueClick(IssueItem item);
    }

    public Listener listener;

    public IssueOpenHolder(View itemView, Listener listener) {
        super(itemView);
        this.listener = listener;
    }
}
