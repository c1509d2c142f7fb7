// Stand-in for the store's billing service, which can't run here: see README.md.
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    final List<String> skuIds;

    private SkuDetailsParams(List<String> skuIds) {
        this.skuIds = skuIds;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private List<String> skuIds;

        public Builder setSkusList(List<String> skuIds) {
            this.skuIds = skuIds;
            return this;
        }

        /** Only "inapp" products are sold. */
        public Builder setType(String skuType) {
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams(skuIds);
        }
    }
}
