/*
 * A confirmation dialog controller. onCreateView reads the newspaper info, issue schedule,
 * skip-download flag and view type from the args bundle, then fills the image, title and subtitle
 * for that type. It also wires the two buttons to ConfirmButtonListener and NotNowButtonListener,
 * which read newspaperInfo, skipDownload and hasNewspaperInfo back from this fragment. Those
 * fields are only meaningful once onCreateView has run. getDialogSize reports the dialog's size to
 * the DialogContract host.
 */
package app.payment;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.RequestBuilder;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Period;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.messages.NewspaperHelper;
import app.newsfeed.BaseController;
import app.newsfeed.DialogContract;
import app.analytics.DimensionUtils;
import java.util.concurrent.Executor;
import images.ImageRequest;
import thumbnails.ThumbnailMode;
import app.newspaper.CommonExtensionsKt;

public final class PremiumConfirmationFragment extends BaseController implements DialogContract {
    /**
     * Set from the ISSUE_SCHEDULE_KEY argument; only type 1 uses it, to build the subtitle.
     */
    Period issueSchedule;
    NewspaperInfo newspaperInfo;
    /**
     * Stays true until onCreateView reads SKIP_DOWNLOAD, which also defaults to true.
     */
    boolean skipDownload = true;

    @Override
    public void getDialogSize(int dialogType, Point outSize) {
        // Without a view, outSize is left as the caller passed it.
        View view2 = getView();
        if (view2 != null) {
            // The width comes from a dimension resource; the height is a fixed 600 dp converted to
            // pixels.
            outSize.x = view2.getResources().getDimensionPixelOffset(R.dimen.dialog_width);
            outSize.y = DimensionUtils.dpToPx(600);
        }
    }

    /**
     * True only when the info, its cid and its issueDate are all non-null. Both listeners and the
     * button labels depend on this.
     */
    public final boolean hasNewspaperInfo() {
        NewspaperInfo newspaperInfo = this.newspaperInfo;
        return newspaperInfo != null && (newspaperInfo != null ? newspaperInfo.cid : null) != null
                && (newspaperInfo != null ? newspaperInfo.issueDate : null) != null;
    }

    public PremiumConfirmationFragment(Bundle args) {
        super(args);
    }

    public final void loadThumbnail(View view) {
        if (hasNewspaperInfo()) {
            NewspaperInfo newspaperInfo = this.newspaperInfo;
            // Builds a new info from just the cid and issue date for the image request.
            NewspaperInfo newspaperInfo2 = NewspaperInfo.create(newspaperInfo != null ? newspaperInfo.cid : null, newspaperInfo != null ? newspaperInfo.issueDate : null);
            CardView cardView = (CardView) view.findViewById(R.id.image_container);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            ImageRequest request = new ImageRequest(newspaperInfo2);
            // Asks for a 164 dp thumbnail.
            request.size = DimensionUtils.dpToPx(164);
            ThumbnailMode.ThumbnailQuality quality = ThumbnailMode.ThumbnailQuality.None;
            // Loads through Glide into ThumbnailTarget, which sets the bitmap and raises the
            // card's elevation once loading succeeds.
            RequestBuilder requestBuilder = request.load(getActivity());
            requestBuilder.into(new ThumbnailTarget(imageView, cardView));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.premium_confirmation, container, false);
        this.newspaperInfo = getArgs().getParcelable("NEWSPAPER_INFO");
        Bundle args = getArgs();
        this.issueSchedule = NewspaperHelper.readKindFromBundle(args, "ISSUE_SCHEDULE_KEY");
        this.skipDownload = getArgs().getBoolean("SKIP_DOWNLOAD", true);
        // Type 0 shows the premium logo. Type 1 shows the issue-subscription text with a
        // thumbnail, and type 2 the single-issue text with a thumbnail. Any other value leaves the
        // image, title and subtitle as inflated.
        int type = getArgs().getInt("PremiumConfirmationViewControllerType", 0);
        if (type != 0) {
            if (type != 1) {
                if (type == 2) {
                    loadThumbnail(view);
                    ((TextView) view.findViewById(R.id.title)).setText(R.string.premium_confirmation_single_issue);
                }
            } else {
                loadThumbnail(view);
                ((TextView) view.findViewById(R.id.title)).setText(R.string.premium_confirmation_issue_subscription);
                // The subtitle is replaced only when a schedule was passed; the period's
                // context-formatted text fills the format string.
                Period period = this.issueSchedule;
                if (period != null) {
                    Context context = view.getContext();
                    String periodStr = period.toString(context);
                    String subscribingSubtitle = view.getResources().getString(R.string.premium_confirmation_subscribing_subtitle_format, periodStr);
                    ((TextView) view.findViewById(R.id.subtitle)).setText(subscribingSubtitle);
                }
            }
        } else {
            // Type 0 uses a fixed logo, tinted by a color resource and sized 126 by 149 dp,
            // instead of a thumbnail.
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            imageView.setImageResource(R.drawable.premium_confirmation_logo);
            Context context = view.getContext();
            imageView.setColorFilter(CommonExtensionsKt.getColorCompat(context, R.color.premium_confirmation_logo_color_filter));
            imageView.getLayoutParams().width = DimensionUtils.dpToPx(126);
            imageView.getLayoutParams().height = DimensionUtils.dpToPx(149);
            ((TextView) view.findViewById(R.id.title)).setText(R.string.premium_confirmation_premium);
            ((TextView) view.findViewById(R.id.subtitle)).setText(R.string.premium_confirmation_premium_subtitle);
        }

        // hasInfo is true when the newspaper info is incomplete. In that case the action button
        // shows the continue string and not-now is INVISIBLE, so it still takes up layout space.
        // With complete info, the button uses the menu_issue_open string and not-now is shown.
        boolean hasInfo = !hasNewspaperInfo();
        int actionTextRes = hasInfo ? R.string.premium_confirmation_continue : R.string.menu_issue_open;
        ((TextView) view.findViewById(R.id.action_button)).setText(actionTextRes);
        View notNowView = view.findViewById(R.id.not_now_button);
        ((TextView) notNowView).setVisibility(hasInfo ? View.INVISIBLE : View.VISIBLE);
        // The listeners are attached last, after the fields they read have been set above.
        view.findViewById(R.id.action_button).setOnClickListener(new ConfirmButtonListener(this));
        view.findViewById(R.id.not_now_button).setOnClickListener(new NotNowButtonListener(this));
        return view;
    }
}
