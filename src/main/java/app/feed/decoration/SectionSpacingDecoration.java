package app.feed.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a gap above each section of a list: above every view of one of viewClasses (the section
 * headers) except the first item.
 */
public class SectionSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public List<Class> viewClasses = new ArrayList<>();

    public SectionSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0 && viewClasses.contains(view.getClass())) {
            outRect.top = spacing;
        }
    }
}
