package collections;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The collections card of a feed. Its row holder shows an icon and a text; a tap that reveals a
 * message (ViewClickListener kind 22) hides the icon and shows the message as HTML.
 */
public class CollectionsCardView {
    public static class Holder extends RecyclerView.ViewHolder {
        public final View icon;
        public final TextView text;

        public Holder(View itemView, View icon, TextView text) {
            super(itemView);
            this.icon = icon;
            this.text = text;
        }
    }
}
