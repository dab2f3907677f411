// Stand-in for Google Play Billing (com.android.billingclient.api), written for this project from
// the app's callers. Not the real library: see BillingClient for how the stand-in store answers.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product as the store describes it. The stand-in store reads these from its catalogue file
 * (see BillingClient), one JSON object per product:
 * {"productId", "type", "name", "offers": [{"offerToken", "pricingPhases": [{"billingPeriod",
 * "priceAmountMicros", "priceCurrencyCode", "formattedPrice"}]}]}.
 */
public final class ProductDetails {

    private final String productId;
    private final String productType;
    private final String name;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    private ProductDetails(String productId, String productType, String name,
                           List<SubscriptionOfferDetails> subscriptionOfferDetails) {
        this.productId = productId;
        this.productType = productType;
        this.name = name;
        this.subscriptionOfferDetails = subscriptionOfferDetails;
    }

    /** Reads one catalogue entry; a product without "offers" has no subscription offers (null). */
    static ProductDetails fromJson(JSONObject json) throws JSONException {
        List<SubscriptionOfferDetails> offers = null;
        JSONArray offersJson = json.optJSONArray("offers");
        if (offersJson != null) {
            offers = new ArrayList<>();
            for (int i = 0; i < offersJson.length(); i++) {
                offers.add(SubscriptionOfferDetails.fromJson(offersJson.getJSONObject(i)));
            }
            offers = Collections.unmodifiableList(offers);
        }
        return new ProductDetails(json.getString("productId"), json.getString("type"),
                json.optString("name"), offers);
    }

    public String getProductId() {
        return productId;
    }

    String getProductType() {
        return productType;
    }

    public String getName() {
        return name;
    }

    /** The offers of a subscription, or null for a product that is not one. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    @Override
    public String toString() {
        return "ProductDetails{productId=" + productId + ", name=" + name + "}";
    }

    /** One way to buy a subscription; its token goes into BillingFlowParams. */
    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        private SubscriptionOfferDetails(String offerToken, PricingPhases pricingPhases) {
            this.offerToken = offerToken;
            this.pricingPhases = pricingPhases;
        }

        static SubscriptionOfferDetails fromJson(JSONObject json) throws JSONException {
            JSONArray phasesJson = json.getJSONArray("pricingPhases");
            List<PricingPhase> phases = new ArrayList<>();
            for (int i = 0; i < phasesJson.length(); i++) {
                phases.add(PricingPhase.fromJson(phasesJson.getJSONObject(i)));
            }
            return new SubscriptionOfferDetails(json.getString("offerToken"),
                    new PricingPhases(Collections.unmodifiableList(phases)));
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    /** The phases of an offer, in the order they are billed. */
    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        private PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    /** One price for one billing period (ISO 8601, e.g. P1W, P1M, P3M, P1Y). */
    public static final class PricingPhase {
        private final String billingPeriod;
        private final long priceAmountMicros;
        private final String priceCurrencyCode;
        private final String formattedPrice;

        private PricingPhase(String billingPeriod, long priceAmountMicros, String priceCurrencyCode,
                             String formattedPrice) {
            this.billingPeriod = billingPeriod;
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
            this.formattedPrice = formattedPrice;
        }

        static PricingPhase fromJson(JSONObject json) throws JSONException {
            return new PricingPhase(json.getString("billingPeriod"), json.getLong("priceAmountMicros"),
                    json.getString("priceCurrencyCode"), json.getString("formattedPrice"));
        }

        public String getBillingPeriod() {
            return billingPeriod;
        }

        /** The price in millionths of the currency unit: 4990000 is 4.99. */
        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
