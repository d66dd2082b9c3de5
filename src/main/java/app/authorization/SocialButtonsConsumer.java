/*
 * Rebuilds the sign-in screen from a map of available social sign-in providers. It first clears
 * the container. With no providers it asks the controller to skip the first page; otherwise it
 * appends an email provider and lays out the buttons. On both paths it then sets the title and
 * caption, hides the progress bar and posts a layout refresh.
 */
package app.authorization;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.accounts.authorization.view.OvalButton;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import app.analytics.DimensionUtils;
import androidx.core.content.ContextCompat;
import io.reactivex.functions.Consumer;
import email.EmailSignInProvider;
import app.social.AuthDialogHost;

public final class SocialButtonsConsumer implements Consumer {
    public final AuthorizationController this$0;
    public final ViewGroup $socialContainer;
    public final Context $context;
    public final View $rootView;

    public SocialButtonsConsumer(AuthorizationController authorizationController, ViewGroup viewGroup, Context context, View view) {
        this.this$0 = authorizationController;
        this.$socialContainer = viewGroup;
        this.$context = context;
        this.$rootView = view;
    }

    @Override // app.rx.Consumer
    public void accept(Object o) {
        Map map = (Map) o;
        // Cleared first so that a repeated emission replaces the buttons instead of adding to
        // them.
        this.$socialContainer.removeAllViews();
        Collection values = map.values();
        // The email provider is added only when at least one social provider exists, so an empty
        // map goes straight to skipping the page.
        if (values.size() == 0) {
            this.this$0.skipFirstPage();
        } else {
            AuthorizationController controller = this.this$0;
            Context context = this.$context;
            Intrinsics.checkNotNullExpressionValue(context, "context");
            ViewGroup container = this.$socialContainer;
            Objects.requireNonNull(controller);
            LinkedList list = new LinkedList<>();
            // Providers keep the map's iteration order, and email is always appended last.
            for (AuthDialogHost social : (Collection<AuthDialogHost>) values) {
                list.add(social);
            }
            list.add(new EmailSignInProvider(context));
            // Four entries or fewer, for example three social providers plus email, all get
            // full-width buttons through the controller.
            if (list.size() <= 4) {
                for (AuthDialogHost social : (LinkedList<AuthDialogHost>) list) {
                    Intrinsics.checkNotNullExpressionValue(social, "social");
                    controller.addSocialButton(social, context, container);
                }
            } else {
                LinearLayout layout = new LinearLayout(context);
                layout.setClipChildren(false);
                layout.setClipToPadding(false);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                int buttonSize = DimensionUtils.dpToPx(64);
                int index = 0;
                // With more entries the layout splits. For example, six entries give three
                // full-width buttons, then the text layout, then one row of three round buttons
                // that is appended after the loop.
                for (AuthDialogHost social : (LinkedList<AuthDialogHost>) list) {
                    // The first three providers get full-width buttons, the rest share one row of round buttons
                    if (++index < 4) {
                        Intrinsics.checkNotNullExpressionValue(social, "social");
                        controller.addSocialButton(social, context, container);
                        continue;
                    }
                    // The separator text is inflated only once, just before the first round
                    // button.
                    if (index == 4) {
                        container.addView(LayoutInflater.from(context).inflate(R.layout.authorization_text, container, false));
                    }
                    Intrinsics.checkNotNullExpressionValue(social, "social");
                    View view = LayoutInflater.from(context).inflate(R.layout.authorization_social_round_button, layout, false);
                    OvalButton button = (OvalButton) view.findViewById(R.id.authorization_social_round_button_oval_button);
                    TextView title = (TextView) view.findViewById(R.id.authorization_social_round_button_text);
                    Intrinsics.checkNotNullExpressionValue(title, "title");
                    title.setText(social.getName());
                    // A zero width with weight 1 splits the row equally among the round buttons.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.weight = 1.0F;
                    view.setLayoutParams(params);
                    // A fixed 64dp square is applied only when the converted size is positive.
                    if (buttonSize > 0) {
                        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
                        buttonParams.gravity = Gravity.CENTER;
                        Intrinsics.checkNotNullExpressionValue(button, "socialView");
                        button.setLayoutParams(buttonParams);
                    }
                    Intrinsics.checkNotNullExpressionValue(button, "socialView");
                    // The provider id serves as the accessibility description while the name shows
                    // as the label; the fill and the border use the same provider colour.
                    button.setContentDescription(social.getId());
                    button.setImageResource(social.getIconRes());
                    button.setColor(ContextCompat.getColor(context, social.getColorRes()));
                    button.setBorderColor(ContextCompat.getColor(context, social.getColorRes()));
                    // Each round button passes its provider to the controller through
                    // SocialButtonClickListener.
                    button.setOnClickListener(new SocialButtonClickListener(controller, social));
                    layout.addView(view);
                }
                container.addView(layout);
            }
        }
        AuthorizationController controller = this.this$0;
        View rootView = this.$rootView;
        Objects.requireNonNull(controller);
        TextView titleView = (TextView) rootView.findViewById(R.id.authorization_onboarding_title);
        Resources resources = controller.getResources();
        String noCaption = null;
        // If the controller has no resources, the title text is set to null.
        String signIn = resources != null ? resources.getString(R.string.sign_in) : null;
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (titleView != null) {
            titleView.setGravity(Gravity.NO_GRAVITY);
        }
        if (titleView != null) {
            titleView.setText(signIn);
        }
        TextView captionView = (TextView) rootView.findViewById(R.id.authorization_onboarding_caption);
        Resources captionResources = controller.getResources();
        String caption;
        if (captionResources != null) {
            caption = captionResources.getString(R.string.sign_in_caption);
        } else {
            caption = null;
        }
        // The onboarding wording replaces the default caption only when the args ask for
        // onboarding text and the onboarding mode is 1. In that case, missing resources give a
        // null caption.
        if (controller.getArgs().getBoolean("show_onboarding_text", false) && controller.featureConfig.onboarding.mode == 1) {
            Resources onboardingResources = controller.getResources();
            caption = onboardingResources != null
                    ? onboardingResources.getString(R.string.onboarding_authorization_sign_in_or_create_humanised) : noCaption;
        }
        if (captionView != null) {
            captionView.setVisibility(caption == null || caption.length() == 0 ? View.GONE : View.VISIBLE);
        }
        if (captionView != null) {
            captionView.setText(caption);
        }
        if (captionView != null) {
            captionView.setVisibility(caption == null || caption.length() == 0 ? View.GONE : View.VISIBLE);
        }
        // An empty auth caption is hidden so it takes no space.
        TextView authCaption = (TextView) rootView.findViewById(R.id.auth_cation);
        if (authCaption != null) {
            CharSequence text = authCaption.getText();
            if (text == null || text.length() == 0) {
                authCaption.setVisibility(View.GONE);
            }
        }
        // The progress bar is hidden once the buttons are in place.
        ProgressBar progressBar = this.this$0.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // Posted rather than run inline, so the refresh happens on a later main-thread pass after
        // this method returns. RefreshLayoutRunnable checks the activity first.
        this.this$0.mainHandler.post(new RefreshLayoutRunnable(this));
    }
}
