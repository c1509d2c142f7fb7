// Stand-in for the store's billing service, which can't run here: see README.md.
package com.android.billingclient.api;

public class SkuDetails {
    private final String skuId;

    SkuDetails(String skuId) {
        this.skuId = skuId;
    }

    public String getSku() {
        return skuId;
    }

    /** The price text: a cent for every ten coins that the id names, "buy800" costing $0.80. */
    public String getPrice() {
        String digits = skuId.replaceAll("\\D", "");
        long cents = digits.isEmpty() ? 0 : Long.parseLong(digits) / 10;
        return String.format("$%d.%02d", cents / 100, cents % 100);
    }
}
