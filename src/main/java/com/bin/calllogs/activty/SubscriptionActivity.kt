/*
 * Shows the subscription products from AppApplication.sProductDetailsList and starts a purchase
 * when one is tapped. calculateDiscounts turns every pricing phase into a price per billing period
 * and compares each period with the weekly price, recording one JSONObject per period in
 * mDiscountList. setData then passes a copy of the products plus those objects to
 * SubscriptionAdapter. A tapped row goes to AppApplication.launchPurchaseFlow, whose status string
 * picks a thank-you dialog or a failure toast, and either outcome is logged to Firebase Analytics.
 */
package com.bin.calllogs.activty

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.billingclient.api.ProductDetails
import com.bin.calllogs.R
import com.bin.calllogs.adapter.SubscriptionAdapter
import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.databinding.ActivitySubscriptionsBinding
import com.bin.calllogs.utils.AppSession
import com.bin.calllogs.utils.CustomDialog
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.ArrayList
import java.util.Currency
import org.json.JSONObject

class SubscriptionActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySubscriptionsBinding
    private var mSession: AppSession? = null
    private var mApplication: AppApplication? = null
    private val mDiscountList: ArrayList<JSONObject> = ArrayList()
    private var mAdapterSubscription: SubscriptionAdapter? = null
    /**
     * Holds the currency symbol of the last pricing phase read, and every actualPrice string uses
     * this one symbol.
     */
    private var symbol: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lock the screen to portrait
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        binding=ActivitySubscriptionsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mSession = AppSession.getInstance(this)
        mApplication = getApplication() as AppApplication
        binding.contentToolbar.ivLeft.setOnClickListener {
            finish()
        }
        binding.contentToolbar.tvToolbarTitle.text = getString(R.string.subscriptions)
        binding.recycleView.setHasFixedSize(true)
        binding.recycleView.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        // The click callback looks the tapped row up in the adapter's own mDataList, so the
        // position only has meaning against the list last given through updateList.
        mAdapterSubscription = SubscriptionAdapter(this, ArrayList<ProductDetails>()) { position ->
            setListnerInApp(mAdapterSubscription!!.mDataList.get(position))
        }
        binding.recycleView.setAdapter(mAdapterSubscription)
        // This call must come after the adapter is assigned, because calculateDiscounts always
        // ends in setData, which dereferences mAdapterSubscription with !!.
        calculateDiscounts(AppApplication.sProductDetailsList)
    }

    private fun calculateDiscounts(productDetails: List<ProductDetails>) {
        // Create a map to hold the prices for different periods
        val priceMap: MutableMap<String, Double> = LinkedHashMap()

        try {
            var weeklyPrice = -1.0

            // Store all the prices in the map based on their billing periods
            for (product in productDetails) {
                if (product.getSubscriptionOfferDetails() != null) {
                    for (itemOffer in product.getSubscriptionOfferDetails()!!) {
                        val listItems = itemOffer!!.getPricingPhases().getPricingPhaseList()

                        // For each pricing phase of the offer
                        for (plan in listItems) {
                            val priceValue = plan.getBillingPeriod()
                            val priceAmount = plan.getPriceAmountMicros().toDouble()
                            val currencyCode = plan.getPriceCurrencyCode()
                            val currency = Currency.getInstance(currencyCode)
                            val currencySymbol = currency.getSymbol()
                            symbol = currencySymbol
                            // Play Billing reports amounts in micro-units, so 6990000 micros
                            // becomes 6.99.
                            val price = priceAmount / 1000000.0
                            priceMap[priceValue] = price
                            // Store the weekly price as the base for comparison
                            if (priceValue == "P1W") {
                                weeklyPrice = price
                            }
                        }
                    }
                }
            }


            // Calculate the savings for each plan compared to the weekly price
            if (weeklyPrice > 0) {
                for (entry in priceMap.entries) {
                    val period = entry.key
                    val actualAmount = entry.value

                    var discountPercentage = ""
                    val totalPriceWithIn = getWeeksInPeriod(period) * weeklyPrice
                    // Example: a weekly price of 2.00 and a monthly price of 6.99 give
                    // totalPriceWithIn = 4.345 × 2.00 = 8.69 and savings = (8.69 − 6.99) / 8.69 ×
                    // 100 ≈ 19.56%. The P1W entry itself counts as 1.0 week, so its savings are 0
                    // and it gets no discount text.
                    val savingsPercentage = ((totalPriceWithIn - actualAmount) / totalPriceWithIn) * 100

                    if (savingsPercentage > 0) {
                        discountPercentage =
                            java.lang.String.format(getString(R.string._2f), savingsPercentage) + "% " + (getString(
                                R.string.discounts
                            ))
                    }
                    // actualPrice is the weekly-equivalent total for the period, not the plan's
                    // own price, which is stored as a number under price.
                    val slicedAmount = symbol + java.lang.String.format(
                        getString(R.string._2f), totalPriceWithIn
                    )
                    val obj = JSONObject()
                    obj.put("name", getPlanName(period))
                    obj.put("actualPrice", slicedAmount)
                    obj.put("discount", discountPercentage)
                    obj.put("price", actualAmount)
                    mDiscountList.add(obj)
                }
            } else {
                println("Weekly price not found. Cannot calculate discount.")
            }
        } catch (e: Exception) {
        } finally {
            // This runs even when reading the prices throws, so the adapter still receives the
            // products plus whatever discount objects were built before the failure.
            setData()
        }
    }

    private fun getPlanName(period: String): String {
        return when (period) {
            "P1W" -> getString(R.string._7_days)
            "P1M" -> getString(R.string._1_month)
            "P3M" -> getString(R.string._3_months)
            "P6M" -> getString(R.string._6_months)
            "P1Y" -> getString(R.string._1_year)
            else -> ""
        }
    }

    private fun setData() {
        if (AppApplication.sProductDetailsList.size > 0) {
            val list: ArrayList<ProductDetails> = ArrayList()
            list.addAll(AppApplication.sProductDetailsList)
            mAdapterSubscription!!.updateList(list, mDiscountList)
        }
    }

    private fun showDialog() {
        val dialog = CustomDialog { v ->
            if (v.getId() == R.id.btnConfirm) {
                finish()
            }
        }
        dialog.showDialog(
            this@SubscriptionActivity,
            getString(R.string.congratulations1),
            (getString(R.string.thank_you_for_subscribin)),
            getString(R.string.Ok),
            "",
            true,
            false
        )
    }

    /**
     * These are average weeks per period, for example 52.14 / 12 ≈ 4.345 for a month. P1W and any
     * unlisted period count as one week.
     */
    private fun getWeeksInPeriod(period: String): Double {
        return when (period) {
            "P1M" -> 4.345
            "P3M" -> 13.04
            "P6M" -> 26.09
            "P1Y" -> 52.14
            else -> 1.0
        }
    }

    private fun setListnerInApp(itemToPurchase: ProductDetails) {
        // Only the exact status "success" counts as a purchase; any other value takes the failure
        // branch. The dialog is posted with runOnUiThread so that it is shown on the main thread
        // whichever thread invokes the callback.
        mApplication!!.launchPurchaseFlow(itemToPurchase, this) { status ->
            val firebaseAnalytics = FirebaseAnalytics.getInstance(this@SubscriptionActivity)
            val bundle = Bundle()
            if (status == "success") {
                runOnUiThread(Runnable {
                    showDialog()
                })
                bundle.putString(
                    FirebaseAnalytics.Param.CURRENCY,
                    "buySuccess"
                )
            } else {
                Toast.makeText(mApplication, R.string.failed_try_again_later, Toast.LENGTH_SHORT).show()
                bundle.putString(
                    FirebaseAnalytics.Param.CURRENCY, "buyFail"
                )
            }
            // Both outcomes log the same ADD_TO_CART event with ITEM_ID 1, and only the CURRENCY
            // parameter carries the outcome tag.
            bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1)

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle)
        }
    }
}
