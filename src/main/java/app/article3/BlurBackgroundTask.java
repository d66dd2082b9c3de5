package app.article3;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import java.text.DateFormat;

import app.feed.items.AdBlockItem;
import app.flow.FlowListener;
import app.odyssey.Odyssey;
import app.preview.ArticlePreviewLayoutManager;

/**
 * The promoted issue block (type 9, pr_adblock): one row per issue of the block, the first issue
 * first, each showing its title and date; a tap on a row opens that issue in the catalog.
 */
public class BlurBackgroundTask extends ParallaxViewHolder<AdBlockItem> {
    public final LinearLayout container;

    public BlurBackgroundTask(View itemView) {
        super(itemView);
        container = (LinearLayout) itemView;
    }

    @Override
    public void bindItem(Service service, AdBlockItem model, FlowListener listener, Odyssey odyssey, ArticlePreviewLayoutManager articlePreviewLayoutManager, SmartFlowView.SmartFlowMode mode) {
        container.removeAllViews();
        DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
        for (CatalogItem issue : model.issues) {
            TextView row = new TextView(container.getContext());
            String title = issue.getTitle();
            String date = issue.getIssueDate() != null ? format.format(issue.getIssueDate()) : "";
            row.setText(title != null ? title + " " + date : date);
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.openCatalog(issue);
                }
            });
            container.addView(row);
        }
    }
}
