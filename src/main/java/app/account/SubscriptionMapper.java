/*
 * Turns a get-subscriptions XML reply into Subscription plans, one per subscription child of
 * subscriptions, in document order; other child names are skipped. Each attribute is copied as a
 * string, except featured, which is read as a flag, and discount-days, which is read as a number
 * into a PromoCampaign.
 */
package app.account;

import com.evsanor.pressreader.android.registration.PromoCampaign;
import com.evsanor.pressreader.android.registration.Subscription;

import java.util.ArrayList;
import java.util.List;

import dom.XmlNode;

/**
 * Reads the subscription plans of the XML reply:
 * {@code <subscriptions><subscription id name title price currency featured discount-days
 * premium-product-id/></subscriptions>}. A reply without plans gives an empty list.
 */
public final class SubscriptionMapper implements XmlNodeMapper<List<Subscription>> {
    @Override
    public List<Subscription> map(XmlNode xmlNode) {
        List<Subscription> plans = new ArrayList<>();
        for (XmlNode node : xmlNode.getChild("subscriptions").children) {
            if (!"subscription".equals(node.name)) {
                continue;
            }
            Subscription plan = new Subscription();
            plan.id = node.getAttribute("id");
            plan.name = node.getAttribute("name");
            String title = node.getAttribute("title");
            // A plan without a title attribute shows its name instead; when both are absent the
            // title stays null.
            plan.title = title != null ? title : plan.name;
            plan.price = node.getAttribute("price");
            plan.currency = node.getAttribute("currency");
            // Featured is true for "1" or any casing of "true", such as "TRUE"; an absent value or
            // "yes" gives false.
            plan.featured = "1".equals(node.getAttribute("featured")) || "true".equalsIgnoreCase(node.getAttribute("featured"));
            String discountDays = node.getAttribute("discount-days");
            // An absent or empty discount-days leaves promoCampaign unset; "30" gives a campaign
            // with 30 discount days.
            if (discountDays != null && discountDays.length() > 0) {
                try {
                    PromoCampaign campaign = new PromoCampaign();
                    campaign.discountDays = Integer.parseInt(discountDays);
                    plan.promoCampaign = campaign;
                } catch (NumberFormatException e) {
                    // An unreadable discount leaves the plan without a promotion.
                }
            }
            plan.fensaTor = node.getAttribute("premium-product-id");
            // Plans without an id are dropped, so the list can be shorter than the number of
            // subscription elements.
            if (plan.id != null) {
                plans.add(plan);
            }
        }
        return plans;
    }
}
