/*
 * Holds the publications header view and section view found inside one RecyclerView row. Both are
 * looked up once by id when the holder is made. findViewById gives null for an absent id, and the
 * casts throw if the ids point at other view types.
 */
package app.publications.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView;
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView;

public final class PublicationsHeaderViewHolder extends RecyclerView.ViewHolder {

    public final PublicationsHeaderView headerView;

    public final PublicationsSectionView sectionView;

    public PublicationsHeaderViewHolder(View view) {
        super(view);
        this.headerView = (PublicationsHeaderView) view.findViewById(R.id.publications_issues_item_header);
        this.sectionView = (PublicationsSectionView) view.findViewById(R.id.publications_issues_item_section);
    }

}
