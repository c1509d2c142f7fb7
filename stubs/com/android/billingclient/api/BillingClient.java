// Stand-in for the store's billing service, which can't run here: see README.md.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects at once and sells nothing: a billing flow answers USER_CANCELED (1) unless a test set a
 * completed purchase of that id, which then stays owned until it is consumed.
 */
public class BillingClient {
    private static final List<Purchase> owned = new ArrayList<>();
    private static String completedPurchaseId;
    private static boolean connectionFails;
    private static int purchaseCount;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the billing flow of this id completes (null: none does). */
    public static void setCompletedPurchase(String skuId) {
        completedPurchaseId = skuId;
    }

    /** For tests only: startConnection answers BILLING_UNAVAILABLE (3). */
    public static void setConnectionFails(boolean fails) {
        connectionFails = fails;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(connectionFails ? 3 : 0));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String skuId : params.skuIds) {
            details.add(new SkuDetails(skuId));
        }
        responseListener.onSkuDetailsResponse(new BillingResult(0), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String skuId = params.skuDetails.a();
        if (!skuId.equals(completedPurchaseId)) {
            BillingResult canceled = new BillingResult(1);
            listener.onPurchasesUpdated(canceled, null);
            return canceled;
        }
        Purchase purchase = new Purchase(skuId, "token-" + skuId + "-" + (++purchaseCount));
        owned.add(purchase);
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        listener.onPurchasesUpdated(new BillingResult(0), purchases);
        return new BillingResult(0);
    }

    /** Answers OK (0) for an owned purchase, which is no longer owned, else ITEM_NOT_OWNED (8). */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        boolean removed = false;
        for (Purchase purchase : new ArrayList<>(owned)) {
            if (purchase.b().equals(params.purchaseToken)) {
                removed = owned.remove(purchase);
            }
        }
        responseListener.onConsumeResponse(new BillingResult(removed ? 0 : 8), params.purchaseToken);
    }

    /** The purchases owned and not consumed. */
    public Purchase.PurchasesResult a(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(owned));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Pending purchases are allowed. */
        public Builder a() {
            return this;
        }

        public BillingClient b() {
            return new BillingClient(listener);
        }
    }
}
