package com.evsanor.pressreader.android.registration;

import java.util.Map;

/**
 * The billing (credit card) details of an account as shown in the forms: each value keyed by the
 * view id of its form field (card number, holder, expiry month and year, address, ...).
 */
public final class BillingInfoUiData {
    public final Map<Integer, String> fields;

    public BillingInfoUiData(Map<Integer, String> fields) {
        this.fields = fields;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BillingInfoUiData && fields.equals(((BillingInfoUiData) other).fields);
    }

    @Override
    public int hashCode() {
        return fields.hashCode();
    }
}
