// Stand-in for Google Play Billing (com.android.billingclient.api), written for this project from
// the app's callers. Not the real library: a local store that answers UNPAID.
//   - startConnection: the connection is made at once and reported OK.
//   - queryPurchasesAsync: OK with an empty list (nothing has ever been bought).
//   - queryProductDetailsAsync: OK with the products asked for that the catalogue file
//     billing-catalogue.json (a class-path resource, from stubs/app-resources) holds, in the
//     order asked; ids or types it does not hold are left out.
//   - launchBillingFlow: the flow ends not completed: the PurchasesUpdatedListener gets
//     USER_CANCELED with a null list.
//   - acknowledgePurchase: OK only for a token of a purchase the store made; it has made none, so
//     every token gets ITEM_NOT_OWNED.
// How a purchase flow ends is the package-private `checkout` (UNPAID). Nothing in the app can put
// another; only a test, from this package, may put one that completes purchases.
// Every callback is delivered on the calling thread before the call returns.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BillingClient {

    /** Kinds of product. */
    public static final class ProductType {
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    /** Values of BillingResult.getResponseCode(). */
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    /** Class-path name of the stand-in store's product catalogue. */
    static final String CATALOGUE_RESOURCE = "/billing-catalogue.json";

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    /** How a purchase flow ends: with the purchase completed, or null when it is not completed. */
    interface Checkout {
        Purchase complete(List<String> productIds);
    }

    /** The stand-in store's own checkout: no purchase is ever completed. */
    static final Checkout UNPAID = productIds -> null;

    static volatile Checkout checkout = UNPAID;

    /** The purchases this store has completed, by token. With UNPAID it completes none. */
    private final Map<String, Purchase> purchasesByToken = new ConcurrentHashMap<>();
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Accepted; the stand-in store never has a pending purchase, so there is nothing to enable. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void endConnection() {
        ready = false;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> owned = new ArrayList<>(purchasesByToken.values());
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), owned);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params,
                                         ProductDetailsResponseListener listener) {
        Map<String, ProductDetails> catalogue;
        try {
            catalogue = readCatalogue();
        } catch (IOException | JSONException e) {
            listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.ERROR,
                    "Product catalogue " + CATALOGUE_RESOURCE + " unreadable: " + e.getMessage()),
                    new ArrayList<>());
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product asked : params.getProductList()) {
            ProductDetails details = catalogue.get(asked.getProductId());
            if (details != null && details.getProductType().equals(asked.getProductType())) {
                found.add(details);
            }
        }
        listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
    }

    /**
     * Shows no purchase screen: the checkout decides. With UNPAID the flow ends as not completed,
     * as when the user backs out: the same result is returned and given to the
     * PurchasesUpdatedListener, with no purchases.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<String> productIds = new ArrayList<>();
        for (BillingFlowParams.ProductDetailsParams item : params.getProductDetailsParamsList()) {
            productIds.add(item.getProductDetails().getProductId());
        }
        Purchase purchase = checkout.complete(productIds);
        if (purchase == null) {
            BillingResult result = new BillingResult(BillingResponseCode.USER_CANCELED,
                    "The purchase was not completed.");
            purchasesUpdatedListener.onPurchasesUpdated(result, null);
            return result;
        }
        purchasesByToken.put(purchase.getPurchaseToken(), purchase);
        BillingResult result = new BillingResult(BillingResponseCode.OK, "");
        purchasesUpdatedListener.onPurchasesUpdated(result, Collections.singletonList(purchase));
        return result;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    AcknowledgePurchaseResponseListener listener) {
        if (purchasesByToken.containsKey(params.getPurchaseToken())) {
            listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, ""));
        } else {
            listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED,
                    "No purchase with this token."));
        }
    }

    /** The catalogue's products by id: {"products": [ProductDetails JSON, ...]}. */
    private static Map<String, ProductDetails> readCatalogue() throws IOException, JSONException {
        InputStream in = BillingClient.class.getResourceAsStream(CATALOGUE_RESOURCE);
        if (in == null) {
            throw new IOException("not on the class path");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        JSONArray products = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8))
                .getJSONArray("products");
        Map<String, ProductDetails> byId = new HashMap<>();
        for (int i = 0; i < products.length(); i++) {
            ProductDetails details = ProductDetails.fromJson(products.getJSONObject(i));
            byId.put(details.getProductId(), details);
        }
        return byId;
    }
}
