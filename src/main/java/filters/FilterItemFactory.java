package filters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.lnc.android.R;

/**
 * Makes the button views of a filter row (layout filter_button) and shows a filter's title on one.
 */
public final class FilterItemFactory {
    public final Context context;
    /** Buttons in a horizontal row take their content's width instead of the row's. */
    public final boolean wrapContent;

    public FilterItemFactory(Context context, boolean wrapContent) {
        this.context = context;
        this.wrapContent = wrapContent;
    }

    public View create(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.filter_button, parent, false);
        if (wrapContent) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    public void bind(View view, Filter filter) {
        TextView title = view.findViewById(R.id.title);
        if (title != null) {
            title.setText(filter.title);
        }
    }
}
