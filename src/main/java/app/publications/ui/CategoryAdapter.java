/*
 * Shows hub categories as fixed-size image cells in a RecyclerView and reports taps to a
 * CategoryListener. Each cell gets the category label and, when the category has an id, an image
 * loaded with Glide from a URL made of imageBaseUrl and that id. Cell width, height and padding
 * come from the constructor in pixels, with 250 x 90 dp and no padding as the defaults. The
 * listener field is public, starts as null and is assigned after construction.
 */
package app.publications.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.DimensionUtils;
import app.catalog.Category;
import app.catalog.NewspaperFiltersKt;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.List;

public final class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * Cell size and padding, all in pixels, applied to every view holder this adapter creates.
     */
    public final int itemHeight;
    public final int itemWidth;
    public final int padding;

    /**
     * Prefix joined directly to "cat-<id>.jpg" with no separator added, so it must end with its
     * own separator.
     */
    public final String imageBaseUrl;
    public final NewspaperFilter filter;
    public final List<HubItem.Category> categories;
    public CategoryListener listener;

    public interface CategoryListener {
        void onCategoryClick(Category category, NewspaperFilter newspaperFilter);
    }

    // Bits 8, 16 and 32 of the mask select the default width, height and padding
    public CategoryAdapter(List list, String str, NewspaperFilter newspaperFilter, int i, int i2, int i3, int i4) {
        // With i4 = 24 (8 and 16 set) the cell is 250 x 90 dp and the given padding i3 is kept;
        // with i4 = 0 all three given values are used unchanged.
        this(list, str, newspaperFilter,
                (i4 & 8) != 0 ? DimensionUtils.dpToPx(250) : i,
                (i4 & 16) != 0 ? DimensionUtils.dpToPx(90) : i2,
                (i4 & 32) != 0 ? 0 : i3);
    }

    /**
     * Categories over the whole catalog (the hub's filter), in cells of the default size (250 x 90 dp, no padding).
     */
    public CategoryAdapter(List<HubItem.Category> items, String imageRoot) {
        this(items, imageRoot, NewspaperFiltersKt.createAllFilter(), DimensionUtils.dpToPx(250), DimensionUtils.dpToPx(90), 0);
    }

    /**
     * Holds the list itself rather than a copy, so a caller that changes it must notify the
     * adapter.
     */
    public CategoryAdapter(List<HubItem.Category> items, String imageRoot, NewspaperFilter filter, int itemWidth, int itemHeight, int padding) {
        this.categories = items;
        this.imageBaseUrl = imageRoot;
        this.filter = filter;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.padding = padding;
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
        Category category = this.categories.get(i).getCategory();
        categoryViewHolder.title.setText(category.label);
        // Categories with an empty or null id get no image request, so the ImageView is left with
        // its current content.
        if (!TextUtils.isEmpty(category.categoryId)) {
            RequestManager requestManager = Glide.with(categoryViewHolder.image);
            StringBuilder rootBuilder = new StringBuilder();
            rootBuilder.append(CategoryAdapter.this.imageBaseUrl);
            StringBuilder sb2 = new StringBuilder();
            sb2.append("cat-");
            String str = category.categoryId;
            sb2.append(str);
            sb2.append(".jpg");
            // Example: base "img/" and id "12" give "img/cat-12.jpg".
            rootBuilder.append(sb2.toString());
            String sb = rootBuilder.toString();
            requestManager.load(sb).into(categoryViewHolder.image);
        }
        categoryViewHolder.itemView.setOnClickListener(new SortClickListener(categoryViewHolder, category));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.local_store_menu_list_item_category, viewGroup, false);
        // The same padding goes on all four sides, inside the cell size set by the holder.
        inflate.setPadding(this.padding, this.padding, this.padding, this.padding);
        return new CategoryViewHolder(inflate, this.itemWidth, this.itemHeight);
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        /** The adapter that made this holder (its listener and filter are read on a click). */
        public final CategoryAdapter adapter = CategoryAdapter.this;
        public final ImageView image;
        public final TextView title;

        public CategoryViewHolder(View view, int i, int i2) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.image);
            this.title = (TextView) view.findViewById(R.id.title);
            // Fixes the cell to the adapter's width and height, replacing the sizes from the
            // inflated layout.
            view.setLayoutParams(new FrameLayout.LayoutParams(i, i2));
            // Center-crop fills the whole cell and trims the image's overflow rather than leaving
            // empty bands.
            this.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }
}
