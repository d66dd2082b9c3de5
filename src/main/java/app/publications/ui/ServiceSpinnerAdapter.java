/*
 * Spinner adapter for sorting options that draws the drop-down row at the position stored in the
 * shared SelectionState in the main green colour. ArticleSelectedListener writes that position
 * when the user picks an option that has a sort order.
 */
package app.publications.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import util.SelectionState;

public final class ServiceSpinnerAdapter extends ArrayAdapter<SearchResultsArticlesAdapter.SortingOption> {
    public final SelectionState selectionState;
    public final List items;

    public ServiceSpinnerAdapter(SelectionState selectionState, List items, Context context, int resourceId, List objects, SearchResultsArticlesAdapter.SpinnerCallback adapterListener) {
        super(context, resourceId, objects);
        this.selectionState = selectionState;
        this.items = items;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = super.getDropDownView(position, convertView, parent);
        // Only the row at the recorded position is recoloured; others get back their original colour.
        TextView text = (TextView) view.findViewById(android.R.id.text1);
        // The row's original colours are saved in its tag the first time the row is seen.
        // Drop-down rows are reused through convertView, so a row once painted green must get
        // those colours back when it shows another position.
        if (text.getTag() == null) {
            text.setTag(text.getTextColors());
        }
        if (position == selectionState.position) {
            text.setTextColor(view.getResources().getColor(R.color.pressreader_main_green));
        } else {
            text.setTextColor((ColorStateList) text.getTag());
        }

        Intrinsics.checkNotNullExpressionValue(view, "super.getDropDownView(po\u2026                        }");
        return view;
    }
}
