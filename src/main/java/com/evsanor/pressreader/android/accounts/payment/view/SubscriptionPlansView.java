package com.evsanor.pressreader.android.accounts.payment.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evsanor.pressreader.android.registration.Subscription;

import java.util.ArrayList;
import java.util.List;

import app.clicks.ViewClickListener;

/**
 * The list of subscription plans of the plans dialog (layout subscription_plans): one row per
 * plan with its title and price and a radio mark on the selected plan. A tap on a row goes to
 * ViewClickListener (kind 4): with a resultListener the chosen plan is returned to the caller,
 * otherwise the row becomes the selected one. Choosing a plan grants nothing; buying it is the
 * purchase flow's work.
 */
public class SubscriptionPlansView extends LinearLayout {

    /** The controller side of the view (SubscriptionPlansListener); it declares no events. */
    public interface Listener {
    }

    /** Set when the view picks a plan for someone else (PlanResultListener returns it). */
    public interface ResultListener {
    }

    /** One row: the plan and the views that show it. */
    public static class PlanItem {
        public final Subscription plan;
        public final View view;
        public final RadioButton radio;

        public PlanItem(Subscription plan, View view, RadioButton radio) {
            this.plan = plan;
            this.view = view;
            this.radio = radio;
        }
    }

    public Listener listener;
    public ResultListener resultListener;
    public List<PlanItem> planItems;
    /** The id of the selected plan; null before a choice (the featured plan is then marked). */
    public String selectedId;
    public String currency;

    public SubscriptionPlansView(Context context) {
        this(context, null);
    }

    public SubscriptionPlansView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setSubscriptionPlansViewListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Shows the plans, one row each, in the given order. currency is shown after a price that has
     * no currency of its own. With animate the rows fade in.
     */
    public void setSubscriptions(List<Subscription> plans, String currency, boolean animate) {
        this.currency = currency;
        removeAllViews();
        planItems = new ArrayList<>();
        if (plans == null) {
            return;
        }
        if (selectedId == null) {
            for (Subscription plan : plans) {
                if (plan.featured) {
                    selectedId = plan.id;
                    break;
                }
            }
        }
        for (Subscription plan : plans) {
            PlanItem item = createItem(plan);
            planItems.add(item);
            addView(item.view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setSelected(item, plan.id != null && plan.id.equals(selectedId));
            if (animate) {
                item.view.setAlpha(0f);
                item.view.animate().alpha(1f).setDuration(200).start();
            }
        }
    }

    public void setSelected(PlanItem item, boolean selected) {
        item.radio.setChecked(selected);
        item.view.setSelected(selected);
    }

    /** The height the plans need at the current width (the dialog sizes itself by it). */
    public int getViewHeight() {
        int width = getWidth();
        int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return getMeasuredHeight();
    }

    private PlanItem createItem(Subscription plan) {
        Context context = getContext();
        int padding = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding / 2, padding, padding / 2);

        RadioButton radio = new RadioButton(context);
        radio.setClickable(false);
        radio.setFocusable(false);
        row.addView(radio);

        TextView title = new TextView(context);
        title.setText(!TextUtils.isEmpty(plan.title) ? plan.title : plan.name);
        if (plan.featured) {
            title.setTypeface(title.getTypeface(), Typeface.BOLD);
        }
        row.addView(title, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        TextView price = new TextView(context);
        price.setText(formatPrice(plan));
        row.addView(price);

        row.setOnClickListener(new ViewClickListener(this, plan));
        return new PlanItem(plan, row, radio);
    }

    private String formatPrice(Subscription plan) {
        String price = plan.price != null ? plan.price : "";
        String planCurrency = !TextUtils.isEmpty(plan.currency) ? plan.currency : currency;
        if (TextUtils.isEmpty(planCurrency) || price.isEmpty() || !Character.isDigit(price.charAt(0))) {
            return price;
        }
        return price + " " + planCurrency;
    }
}
