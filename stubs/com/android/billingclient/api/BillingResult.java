// Stand-in for the store's billing service, which can't run here: see README.md.
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    /** 0 is OK, 1 USER_CANCELED, 3 BILLING_UNAVAILABLE, 8 ITEM_NOT_OWNED. */
    public int a() {
        return responseCode;
    }
}
