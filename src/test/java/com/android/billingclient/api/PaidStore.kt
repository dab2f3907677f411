/*
 * For the tests only: makes the stand-in Google Play Billing store (stubs/app) complete the
 * purchases it is asked for, as a store would for a user who pays. The stand-in itself answers
 * unpaid; only this test code, in the stand-in's package, can change its checkout.
 */
package com.android.billingclient.api

import java.util.UUID

object PaidStore {
    /** From now on every purchase flow ends with the products bought. */
    fun open() {
        BillingClient.checkout = BillingClient.Checkout { productIds ->
            Purchase(productIds, "paid-" + UUID.randomUUID(), Purchase.PurchaseState.PURCHASED)
        }
    }

    /** Back to the stand-in's own checkout, which completes nothing. */
    fun close() {
        BillingClient.checkout = BillingClient.UNPAID
    }
}
