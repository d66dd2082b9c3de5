/*
 * Rebuilds the subscription list on the settings screen whenever the combined subscription state
 * changes. Every emission updates the loading status and hides the data container on error. Only a
 * successful value with a current service rebuilds the list. The list and the fragment's switch
 * map are cleared, then filled in order: the user's service subscription, one block per bundle
 * product without a matching active subscription, then a trial block for the first product that
 * has one. Each block is registered with the fragment and gets listeners that call back into it,
 * and auto-download switches are kept in the shared map for later updates.
 */
package accountsettings;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Observer;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsActionView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsBlockView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsPropertyView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsSwitchView;
import com.evsanor.pressreader.android.core.Period;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import app.bundles.BundleRef;
import app.bundles2.UserBundleProduct;
import app.messages.ViewHelpers;
import app.newspaper.CommonExtensionsKt;
import app.registration.ServiceViewModel;
import app.service.Resource;
import app.service.SubscriptionState;

import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;

import kotlin.Pair;

import ui.ToolbarUtils;

/**
 * Holds only the fragment; every view it touches is found again through the fragment's root view
 * on each emission.
 */
public final class SubscriptionsObserver<T> implements Observer<Resource> {
    public final SettingsFragment fragment;

    @Override
    public void onChanged(Resource resource) {
        if (resource != null) {
            View view = fragment.getView();
            ViewHelpers.bindLoadingStatusWithDefaults(resource, view == null ? null : (LoadingStatusView) view.findViewById(R.id.data_status_view), null, 2);
        }
        // Runs for every emission, including null, and shows the data container unless isError
        // reports an error.
        View view = this.fragment.getView();
        LinearLayout container = view == null ? null : (LinearLayout) view.findViewById(R.id.data_container);
        if (container != null) {
            ToolbarUtils.setVisible(container, !CommonExtensionsKt.isError(resource));
        }
        // Only a Success carries the CompositeState payload, so loading and error results stop
        // after the visibility updates.
        if (resource != null && resource instanceof Resource.Success) {
            ServiceViewModel.CompositeState value = (ServiceViewModel.CompositeState) ((Resource.Success) resource).getValue();
            ServiceViewModel vm = this.fragment.viewModel;
            // An unassigned viewModel throws an uninitialized-property exception here rather than
            // yielding null.
            if (vm == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            Service service = vm.currentService;
            // Without a current service nothing is rebuilt, and the list built by an earlier
            // emission stays on screen.
            if (service != null) {
                SubscriptionState userSub = value.userSubscription;
                Iterable bundleProducts = value.bundleSubscriptions;
                // A null bundle list is treated as empty, so both product loops below run zero
                // times.
                if (bundleProducts == null) {
                    bundleProducts = EmptyList.INSTANCE;
                }
                // The switch map is cleared together with the list views, so it never keeps
                // switches from removed blocks; SwitchStateObserver walks this map.
                this.fragment.switches.clear();
                View rootView = fragment.getView();
                // The fragment's view must exist at this point, and a null view throws.
                Intrinsics.checkNotNull(rootView);
                LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.subscription_list_layout);
                linearLayout.removeAllViews();
                boolean z = true;
                boolean showServiceSub = userSub != null;
                // Without a user subscription there are no active subscriptions, so every bundle
                // product lands in the unmatched list.
                Iterable activeSubscriptions = userSub != null ? userSub.getActiveSubscriptions() : EmptyList.INSTANCE;
                ArrayList arrayList = new ArrayList();
                // bundle products whose bundle has no matching active subscription
                for (Object p2 : bundleProducts) {
                    Pair pair = (Pair) p2;
                    Iterable iterable = activeSubscriptions;
                    Iterator iterator = iterable.iterator();
                    Object obj2 = null;
                    while (iterator.hasNext()) {
                        Object obj = iterator.next();
                        // A product matches when an active subscription's bundleId equals the
                        // bundle id of the pair's Bundle, and the first match ends the search.
                        if (Intrinsics.areEqual(((BundleRef) obj).bundleId, ((Bundle) pair.getSecond()).getBundleId())) {
                            obj2 = obj;
                            break;
                        }
                    }
                    // A product is kept only when nothing matched; with active bundle ids A and B,
                    // a product for bundle C is kept and one for A is not.
                    if ((obj2 == null ? 1 : 0) != 0) {
                        arrayList.add(p2);
                    }
                }
                // arrayList2 is the complement, the products whose bundle does have an active
                // subscription; membership is decided by Pair equality through contains.
                ArrayList arrayList2 = new ArrayList();
                for (Object obj3 : bundleProducts) {
                    if (!arrayList.contains(obj3)) {
                        arrayList2.add(obj3);
                    }
                }
                boolean z2 = !arrayList2.isEmpty();
                // The trial block needs at least one matched product, a user subscription, and a
                // subscription that still allows purchase.
                boolean showTrial = z2 && (userSub != null) && userSub.isPurchaseAllowed();
                // The list is hidden and the empty text shown only when there is no service
                // subscription, no unmatched product and no trial block; z is reused later for
                // another decision.
                if (!showServiceSub && arrayList.isEmpty() && !showTrial) {
                    z = false;
                }
                // 0 and 8 are View.VISIBLE and View.GONE.
                linearLayout.setVisibility(z ? 0 : 8);
                View textRoot = fragment.getView();
                if (textRoot != null) {
                    TextView textView = (TextView) textRoot.findViewById(R.id.no_subscriptions_text);
                    if (textView != null) {
                        ToolbarUtils.setVisible(textView, !z);
                    }
                }
                if (showServiceSub) {
                    SubscriptionState subscriptionState = userSub;
                    Intrinsics.checkNotNull(subscriptionState);
                    Context context = linearLayout.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "parent.context");
                    SettingsBlockView subscriptionView = new SettingsBlockView(context);
                    Service service2 = service;
                    // isOnTrial is true when there are active subscriptions or hasSubscriptions is
                    // set, and it feeds both the status text and the date row.
                    boolean isOnTrial = subscriptionState.hasActiveSubscriptions() || subscriptionState.hasSubscriptions;
                    String name = subscriptionState.planName;
                    // A missing plan name becomes an empty string before it is passed as the row
                    // name.
                    SettingsBlocks.addBlockItem(subscriptionView, "productView.context", this.fragment, name == null ? "" : name, this.fragment.formatStatus(subscriptionState.isAutoRenew, isOnTrial));
                    // The expiry row is added only when isLoaded is false and an expiry date
                    // exists.
                    Date expireDate = subscriptionState.isLoaded ? null : subscriptionState.expiryDate;
                    if (expireDate != null) {
                        Context context2 = subscriptionView.getContext();
                        Intrinsics.checkNotNullExpressionValue(context2, "productView.context");
                        subscriptionView.addView(this.fragment.createDateView(expireDate, isOnTrial, context2));
                    }
                    // z now decides whether the manage action is added, which needs an active
                    // service and subscription management enabled in the settings options.
                    if (vm.isServiceActive() && vm.appConfig.getSettingsOptions().isSubscriptionManagementEnabled()) {
                        z = true;
                    } else {
                        z = false;
                    }
                    if (z) {
                        Context context3 = subscriptionView.getContext();
                        Intrinsics.checkNotNullExpressionValue(context3, "productView.context");
                        SettingsActionView actionView = new SettingsActionView(context3);
                        actionView.getName().setText(R.string.subscription_manage);
                        actionView.setOnClickListener(new ManageClickListener(fragment, service2, subscriptionState));
                        subscriptionView.addView(actionView);
                    }
                    // Each block is both registered with the fragment and added to the list
                    // layout, in the same order for every block type.
                    this.fragment.addSettingsBlock(subscriptionView);
                    linearLayout.addView(subscriptionView);
                }
                // One block is built for each product without a matching active subscription, in
                // the order of the incoming list.
                for (Pair pair : (ArrayList<Pair>) arrayList) {
                    Context context4 = linearLayout.getContext();
                    Intrinsics.checkNotNullExpressionValue(context4, "parent.context");
                    SettingsBlockView productView = new SettingsBlockView(context4);
                    UserBundleProduct bundleProduct = (UserBundleProduct) pair.getFirst();
                    Bundle bundle = (Bundle) pair.getSecond();
                    // A multi-title bundle is paid, not a prepaid issue-date list, not visible and
                    // has more than one item; only such blocks get a titles row.
                    boolean isBundle = !bundle.isFree() && !bundle.isPrepaidIssueDateList() && !bundle.isVisible() && bundleProduct.bundleItems.size() > 1;
                    // A single-title product is a free bundle that is not a prepaid issue-date
                    // list and has exactly one item; it gets the per-title status, price, switch
                    // and open action.
                    boolean isTitle = bundle.isFree() && !bundle.isPrepaidIssueDateList() && bundleProduct.bundleItems.size() == 1;
                    // Single-title blocks are named after their one item's title and others after
                    // the product's bundleCid; a null name becomes an empty string below.
                    String control = isTitle ? CollectionsKt.first(bundleProduct.bundleItems).title : bundleProduct.bundleProduct.bundleCid;
                    String status;
                    if (isTitle) {
                        CatalogItem firstItem = CollectionsKt.firstOrNull(bundle.getItems());
                        // A period-based status is built only when the bundle's first catalog item
                        // has a period; otherwise it falls back to formatStatus.
                        if ((firstItem != null ? firstItem.getPeriod() : null) != null) {
                            Iterator<CatalogItem> itemIterator = bundle.getItems().iterator();
                            CatalogItem matched;
                            do {
                                if (!itemIterator.hasNext()) {
                                    matched = null;
                                    break;
                                }
                                matched = itemIterator.next();
                            } while (!Intrinsics.areEqual(matched.cid, CollectionsKt.first(bundleProduct.bundleItems).cid));
                            if (matched != null) {
                                Period period = matched.getPeriod();
                                View itemView = this.fragment.getView();
                                Intrinsics.checkNotNull(itemView);
                                Context viewContext = itemView.getContext();
                                Intrinsics.checkNotNullExpressionValue(viewContext, "view!!.context");
                                // The status is the formatted period text, then a space, then the
                                // issues string; it needs the fragment's view for the context.
                                status = this.fragment.formatText(period.toString(viewContext)) + " " + this.fragment.getString(R.string.issues);
                            } else {
                                status = null;
                            }
                        } else {
                            // Single-title products whose first catalog item has no period use the
                            // same visibility-based status as other products.
                            status = this.fragment.formatStatus(bundle.isVisible(), false);
                        }
                    } else {
                        // Products that are not single titles always use the visibility-based
                        // status, without the trial flag.
                        status = this.fragment.formatStatus(bundle.isVisible(), false);
                    }
                    SettingsBlocks.addBlockItem(productView, "productView.context", this.fragment, control == null ? "" : control, status);
                    if (isBundle) {
                        ArrayList bundleTitles = new ArrayList();
                        for (CatalogItem item : (Iterable<CatalogItem>) bundle.getItems()) {
                            String title = item.title;
                            if (title != null) {
                                bundleTitles.add(title);
                            }
                        }
                        Context context5 = productView.getContext();
                        Intrinsics.checkNotNullExpressionValue(context5, "productView.context");
                        SettingsPropertyView titlesView = new SettingsPropertyView(context5);
                        titlesView.getName().setText(R.string.subscription_titles_header);
                        // Titles are joined with ", " and the limit of -1 means no truncation, so
                        // every non-null title appears and null titles are dropped.
                        titlesView.getValue().setText(CollectionsKt.joinToString(bundleTitles, ", ", "", "", -1, "...", null));
                        productView.addView(titlesView);
                    }
                    // Every product block gets a plan row from the bundle's period type, whatever
                    // kind of product it is.
                    Period type = bundle.getPeriodType();
                    Context context6 = productView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context6, "productView.context");
                    SettingsPropertyView typeView = new SettingsPropertyView(context6);
                    typeView.getName().setText(R.string.subscription_plan_header);
                    TextView value2 = typeView.getValue();
                    Context context7 = productView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context7, "productView.context");
                    value2.setText(this.fragment.formatText(type.toString(context7)));
                    productView.addView(typeView);
                    String priceText;
                    // A single-title price comes from the bundle info whose cid matches the first
                    // item, formatted in the bundle currency; if none matches, no price row is
                    // added.
                    if (isTitle) {
                        Iterator<NewspaperBundleInfo> infoIterator = bundle.getBundleInfos().iterator();
                        NewspaperBundleInfo info;
                        do {
                            if (!infoIterator.hasNext()) {
                                info = null;
                                break;
                            }
                            info = infoIterator.next();
                        } while (!Intrinsics.areEqual(info.getBundleCid(), CollectionsKt.first(bundleProduct.bundleItems).cid));
                        if (info != null) {
                            priceText = info.formatPrice(bundle.getCurrency());
                        } else {
                            priceText = null;
                        }
                    } else if (bundle.getPrice() != 0.0f && bundle.getPriceText() != null) {
                        priceText = bundle.getFormattedPrice();
                    } else {
                        priceText = null;
                    }
                    if (priceText != null) {
                        Context priceContext = productView.getContext();
                        Intrinsics.checkNotNullExpressionValue(priceContext, "productView.context");
                        SettingsPropertyView priceView = new SettingsPropertyView(priceContext);
                        priceView.getName().setText(R.string.price);
                        priceView.getValue().setText(priceText);
                        productView.addView(priceView);
                    }
                    // The renewal row is added only when the product has a renew date, and always
                    // without the trial flag.
                    Date renewDate = bundleProduct.renewDate;
                    if (renewDate != null) {
                        Context context8 = productView.getContext();
                        Intrinsics.checkNotNullExpressionValue(context8, "productView.context");
                        productView.addView(this.fragment.createDateView(renewDate, false, context8));
                    }
                    if (isTitle) {
                        CatalogItem item = CollectionsKt.first(bundleProduct.bundleItems);
                        Context context9 = productView.getContext();
                        Intrinsics.checkNotNullExpressionValue(context9, "productView.context");
                        SettingsSwitchView switchView = new SettingsSwitchView(context9);
                        Map switchMap = this.fragment.switches;
                        String cid = item.cid;
                        Intrinsics.checkNotNullExpressionValue(cid, "item.cid");
                        // The switch is stored under the item's cid for later updates, so a second
                        // single title with the same cid replaces the earlier entry.
                        switchMap.put(cid, switchView);
                        switchView.getName().setText(R.string.subscription_auto_download_header);
                        SwitchCompat swtch = switchView.getSwitch();
                        SettingsFragment settingsFragment = fragment;
                        String itemCid = item.cid;
                        Intrinsics.checkNotNullExpressionValue(itemCid, "item.cid");
                        // The first checked state comes from the view model for this cid and the
                        // current service's name.
                        settingsFragment.setSwitchChecked(swtch, vm.hasSubscription(itemCid, service.getName()));
                        switchView.setOnClickListener(new SettingsSwitchClickListener(switchView, this.fragment, item, service));
                        productView.addView(switchView);
                        Context context10 = productView.getContext();
                        Intrinsics.checkNotNullExpressionValue(context10, "productView.context");
                        SettingsActionView openView = new SettingsActionView(context10);
                        openView.getName().setText(R.string.subscription_open_title);
                        openView.setOnClickListener(new OpenItemClickListener(fragment, item));
                        productView.addView(openView);
                    }
                    // Every unmatched product ends with a red cancel action that opens the
                    // confirmation dialog for this product.
                    Context context10 = productView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context10, "productView.context");
                    SettingsActionView findView = new SettingsActionView(context10);
                    findView.getName().setText(R.string.subscription_cancel);
                    TextView nameView = findView.getName();
                    Context context11 = findView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context11, "context");
                    nameView.setTextColor(CommonExtensionsKt.getColorCompat(context11, R.color.settings_action_red));
                    findView.setOnClickListener(new CancelClickListener(fragment, productView, bundleProduct));
                    productView.addView(findView);
                    this.fragment.addSettingsBlock(productView);
                    linearLayout.addView(productView);
                }
                if (showTrial) {
                    SubscriptionState subscriptionState2 = userSub;
                    Intrinsics.checkNotNull(subscriptionState2);
                    // Only the first product with an active subscription becomes the trial block;
                    // its bundleCid is the name and the status uses the trial flag.
                    Pair bundleProductPair2 = (Pair) CollectionsKt.first(arrayList2);
                    Context context12 = linearLayout.getContext();
                    Intrinsics.checkNotNullExpressionValue(context12, "parent.context");
                    SettingsBlockView trialView = new SettingsBlockView(context12);
                    String cidText = ((UserBundleProduct) bundleProductPair2.getFirst()).bundleProduct.bundleCid;
                    SettingsBlocks.addBlockItem(trialView, "trialBundleView.context", this.fragment, cidText != null ? cidText : "", this.fragment.formatStatus(false, true));
                    // The trial expiry comes from the user subscription, not from the product,
                    // with the same isLoaded rule as the service block.
                    Date expireDate2 = subscriptionState2.isLoaded ? null : subscriptionState2.expiryDate;
                    if (expireDate2 != null) {
                        Context context13 = linearLayout.getContext();
                        Intrinsics.checkNotNullExpressionValue(context13, "parent.context");
                        trialView.addView(this.fragment.createDateView(expireDate2, true, context13));
                    }
                    this.fragment.addSettingsBlock(trialView);
                    linearLayout.addView(trialView);
                }
            }
        }
    }

    public SubscriptionsObserver(SettingsFragment fragment) {
        this.fragment = fragment;
    }
}
