package events;

/** Posted on the app EventBus after the billing-info form values were updated from the account fields. */
public final class BillingInfoUpdated {
}
