/*
 * Forwards a tap on a custom category row to the CustomCategoryAdapter's listener, with the
 * category unwrapped from its hub item and the adapter's filter. The listener is read at click
 * time, so one set after binding still gets the tap, and with none set the tap is dropped.
 */
package app.publications.ui;

import android.view.View;

import com.evsanor.pressreader.android.publications.model.HubItem;

public final class CategoryClickListener implements View.OnClickListener {

    public final HubItem.Category category;

    public final CustomCategoryAdapter adapter;

    public CategoryClickListener(CustomCategoryAdapter customCategoryAdapter, HubItem.Category category) {
        this.adapter = customCategoryAdapter;
        this.category = category;
    }

    @Override
    public final void onClick(View view) {
        CustomCategoryAdapter.CustomCategoryListener customCategoryListener = this.adapter.listener;
        if (customCategoryListener != null) {
            customCategoryListener.onCategoryClick(this.category.getCategory(), this.adapter.filter);
        }
    }

}
