/*
 * RecyclerView row for one opinion. bind shows the opinion text, appends the visible-follower
 * count in gray, shows the total followers with a supporters label, and sets the agree button's
 * label and state from whether the current user follows the opinion. The bound Opinion stays in
 * the public opinion field.
 */
package opinion;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.di.AppComponent2;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.view.ButtonEx;

public class OpinionViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView countView;
    public ButtonEx agreeButton;

    /**
     * Null until the first bind, then replaced on each bind.
     */
    public Opinion opinion;

    static {
        Color.parseColor("#adadad");
    }

    public OpinionViewHolder(View itemView) {
        super(itemView);

        agreeButton = (ButtonEx) itemView.findViewById(R.id.agree);

        titleView = (TextView) itemView.findViewById(R.id.title);
        countView = (TextView) itemView.findViewById(R.id.count);
        itemView.findViewById(R.id.divider);

        TypedValue typedValue = new TypedValue();
        itemView.getContext().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
    }

    public void bind(Opinion opinion) {
        this.opinion = opinion;
        titleView.setText(opinion.text);
        // Example: visibleFollowersCount 3 shows the text followed by " (+3)" in gray; zero or a
        // negative count appends nothing.
        if (opinion.visibleFollowersCount > 0) {
            SpannableString s = new SpannableString(String.format(" (+%d)", opinion.visibleFollowersCount));
            s.setSpan(new ForegroundColorSpan(Color.GRAY), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.append(s);
        }

        // The label comes from the application context held by AppComponent2, not from the row's
        // own context.
        Context context = AppComponent2.getInstance().appContext;
        // Example: 12 followers shows "12 " followed by the supporters string.
        countView.setText(String.valueOf(opinion.followersCount) + " " + context.getString(R.string.supporters));
        // followedByCurrentUser picks the label resource and is also passed as the button's state
        // flag.
        agreeButton.setState(opinion.followedByCurrentUser ? R.string.supporting : R.string.support_now, 0, opinion.followedByCurrentUser);
    }
}
