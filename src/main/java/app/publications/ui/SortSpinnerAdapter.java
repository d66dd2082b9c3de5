/*
 * Spinner adapter over the sort options that highlights the chosen option in the dropdown. The
 * chosen position lives in an IntRef shared with SortSelectionListener, which updates it on each
 * choice, so each dropdown drawing reflects the latest selection. Row text comes from each
 * option's toString.
 */
package app.publications.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evsanor.lnc.android.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class SortSpinnerAdapter extends ArrayAdapter<SortSpinnerHolder.SortOption> {
    /**
     * Shared with SortSelectionListener; its element holds the chosen position.
     */
    public final Ref.IntRef selection;

    /**
     * Text colours of a freshly inflated row, captured once and used to undo the highlight.
     */
    private ColorStateList defaultTextColors;

    public SortSpinnerAdapter(SortSpinnerHolder sortSpinnerHolder, Ref.IntRef selectedPosition, Context context, int i, List list) {
        super(context, i, list);
        this.selection = selectedPosition;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View dropDownView = super.getDropDownView(i, view, viewGroup);
        // The dropdown row at the shared index is recoloured; other rows get the default colour back.
        // The row layout must contain android.R.id.text1.
        TextView textView = (TextView) dropDownView.findViewById(android.R.id.text1);
        // Captured only from a newly created row (no convertView), so the colours are the layout's
        // own and never a leftover highlight.
        if (view == null && this.defaultTextColors == null) {
            this.defaultTextColors = textView.getTextColors();
        }
        // For example, with the selection holding 1, row 1 turns green and rows 0 and 2 use the
        // captured colours.
        if (i == this.selection.element) {
            textView.setTextColor(dropDownView.getResources().getColor(R.color.pressreader_main_green));
        } else if (this.defaultTextColors != null) {
            textView.setTextColor(this.defaultTextColors);
        }
        Intrinsics.checkNotNullExpressionValue(dropDownView, "super.getDropDownView(po\u2026      }\n                }");
        return dropDownView;
    }
}
