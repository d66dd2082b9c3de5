/*
 * Shows or hides the onboarding card in HomeController's openOnboardingContainer as a Resource of
 * Boolean changes. The card holds an image, a text and a choose button wired to
 * DismissClickListener. CardBuilder builds it the first time it must show, and it is added to fill
 * the container. Hiding removes the card, so a later show builds it again.
 */
package app.hub;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;

import com.evsanor.lnc.android.R;

import app.analytics.DimensionUtils;
import app.list.CardBuilder;
import app.service.Resource;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingObserver<T> implements Observer {
    public final HomeController fragment;

    @Override // androidx.lifecycle.Observer
    public void onChanged(Object o) {
        Resource resource = (Resource) o;
        HomeController homeController = this.fragment;
        boolean show = true;
        Boolean bool = null;
        if (resource != null) {
            bool = (Boolean) resource.getValue();
        }
        // Only a value of exactly TRUE shows the card; a null Resource, a null value or FALSE
        // hides it.
        if (!Intrinsics.areEqual(bool, Boolean.TRUE)) {
            show = false;
        }
        ViewGroup viewGroup = homeController.openOnboardingContainer;
        // With no container, the emission is ignored.
        if (viewGroup != null) {
            viewGroup.setVisibility(show ? View.VISIBLE : View.GONE);
            // The child count check keeps repeated TRUE emissions from stacking duplicate cards.
            if (show && viewGroup.getChildCount() == 0) {
                Context context = viewGroup.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "parent.context");
                CardBuilder cardBuilder = new CardBuilder(context, 0, 0, false);
                cardBuilder.addImage(R.drawable.home_choose_publications, 0, DimensionUtils.dpToPx(30), 0, 0);
                cardBuilder.addText(R.string.oem_home_choose_publications_text, 0, DimensionUtils.dpToPx(24), 0, 0, 0, 0, 0, 0, 0, DimensionUtils.spToPx(20), 0);
                cardBuilder.addButton(R.string.onboarding_intro_choose, 0, 0, new DismissClickListener(homeController), DimensionUtils.dpToPx(315), -2, R.id.choose_publication);
                LinearLayout linearLayout = cardBuilder.layout;
                linearLayout.setGravity(Gravity.CENTER);
                // The card is centred and sized to match its FrameLayout parent on both axes.
                linearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                viewGroup.addView(linearLayout);
            } else if (!show) {
                viewGroup.removeAllViews();
            }
        }
    }

    public OnboardingObserver(HomeController homeController) {
        this.fragment = homeController;
    }
}
