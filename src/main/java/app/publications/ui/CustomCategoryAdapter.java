/*
 * Lists hub categories as text rows, each with the category label and its sortOrder shown in the
 * count field, and reports taps to a CustomCategoryListener with the adapter's filter. Each bind
 * attaches a CategoryClickListener that reads the listener field on click, so the listener can be
 * set after the adapter is in use.
 */
package app.publications.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog.Category;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.List;

public final class CustomCategoryAdapter extends RecyclerView.Adapter {

    public final NewspaperFilter filter;

    public final List<HubItem.Category> categories;

    public CustomCategoryListener listener;


    public interface CustomCategoryListener {
        void onCategoryClick(Category category, NewspaperFilter newspaperFilter);
    }

    /**
     * The list is held, not copied; the caller must notify the adapter after changing it.
     */
    public CustomCategoryAdapter(List<HubItem.Category> list, NewspaperFilter newspaperFilter) {
        this.categories = list;
        this.filter = newspaperFilter;
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CustomCategoryViewHolder customCategoryViewHolder = (CustomCategoryViewHolder) viewHolder;
        HubItem.Category category = this.categories.get(i);
        customCategoryViewHolder.title.setText(category.getCategory().label);
        // sortOrder goes through String.valueOf so the number is shown as text and not looked up
        // as a resource id.
        customCategoryViewHolder.count.setText(String.valueOf(category.getCategory().sortOrder));
        // A new click listener on each bind keeps the tap tied to the category this recycled row
        // now shows.
        customCategoryViewHolder.itemView.setOnClickListener(new CategoryClickListener(this, category));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.local_store_custom_category_item, viewGroup, false);
        return new CustomCategoryViewHolder(inflate);
    }

    public final class CustomCategoryViewHolder extends RecyclerView.ViewHolder {

        public final TextView title;

        public final TextView count;

        public CustomCategoryViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.title);
            this.title = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.count);
            this.count = (TextView) findViewById2;
        }
    }
}
