// Stand-in for Google Play Billing (com.android.billingclient.api), written for this project from
// the app's callers. Not the real library: see BillingClient for how the stand-in store answers.
package com.android.billingclient.api;

/** Which kind of owned products BillingClient.queryPurchasesAsync should list. */
public final class QueryPurchasesParams {

    private final String productType;

    private QueryPurchasesParams(String productType) {
        this.productType = productType;
    }

    String getProductType() {
        return productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String productType;

        private Builder() {
        }

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public QueryPurchasesParams build() {
            if (productType == null) {
                throw new IllegalArgumentException("Product type must be set");
            }
            return new QueryPurchasesParams(productType);
        }
    }
}
