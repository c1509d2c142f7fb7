// Stand-in for the store's billing service, which can't run here: see README.md.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final String skuId;
    private final String purchaseToken;

    /**
     * Stores the id and token as given, unlike the library's Purchase, which parses them from
     * JSON.
     */
    Purchase(String skuId, String purchaseToken) {
        this.skuId = skuId;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return skuId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static class PurchasesResult {
        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
