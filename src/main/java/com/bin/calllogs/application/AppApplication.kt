/*
 * Sets up process-wide state when the app starts and runs the subscription billing flow. onCreate
 * initialises session, analytics, ads, locale and ringtone, resets the shared call and contact
 * collections held in the companion object, registers the class as a process lifecycle observer,
 * and starts a billing connection on an IO coroutine. Once connected, existing subscriptions are
 * acknowledged and written to the session, and details for the four subscription IDs are loaded
 * into sProductDetailsList for screens that later call launchPurchaseFlow. Purchase results come
 * back through onPurchasesUpdated, which acknowledges them and reports to the callback stored by
 * the latest launchPurchaseFlow call. A timer started when the process stops relaunches the
 * dashboard after fifteen minutes in the background.
 */
package com.bin.calllogs.application

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.CursorWindow
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.db.Calls
import com.bin.calllogs.utils.AppSession
import com.bin.calllogs.utils.NetworkMonitor
import com.bin.calllogs.utils.UtilityKotlin
import com.facebook.ads.AudienceNetworkAds
import com.github.mikephil.charting.data.Entry
import com.google.android.material.snackbar.Snackbar
import com.google.common.collect.ImmutableList
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.yariksoffice.lingver.Lingver
import dagger.hilt.android.HiltAndroidApp
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

@HiltAndroidApp
class AppApplication : Hilt_AppApplication(), DefaultLifecycleObserver, PurchasesUpdatedListener {

    /**
     * Set by launchPurchaseFlow and invoked by verifySubPurchase with "success" or "fail"; each
     * launch replaces the previous callback, so only the latest caller hears the result, and a
     * user cancellation never invokes it.
     */
    private var mCallback: ((id: String) -> Unit)? = null
    /**
     * Shared instance from BillingClientInstance, assigned in onCreate before the connection
     * coroutine starts; every billing method dereferences it with !!.
     */
    private var billingClient: BillingClient? = null
    @JvmField
    var dataBackupView: String = ""
    /**
     * Assigned in onCreate; the billing callbacks write subscription fields to it, so they rely on
     * onCreate having run first.
     */
    var mSession: AppSession? = null
    /**
     * Main-looper handler used only to schedule and cancel the background restart runnable.
     */
    private var handler2: Handler? = null
    /**
     * Counts reconnect attempts after billing disconnects; it is never reset, so retries are
     * capped for the life of the process.
     */
    private var mCount = 0
    override fun onCreate() {
        super<Hilt_AppApplication>.onCreate()
        NetworkMonitor.register(this)
        mSession = AppSession.getInstance(applicationContext)
        handler2 = Handler(Looper.getMainLooper())
        Lingver.init(this, "en")
        FirebaseAnalytics.getInstance(this)
        AudienceNetworkAds.initialize(this)
        // The default ringtone is resolved once per process start and kept in the companion object
        // for other code to use.
        mRingToneGlobal = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))
        // Checked again in onResume, since the user can install or remove these apps while the
        // process is alive.
        isWhatsAppInstalled = UtilityKotlin.checkStatusWhatsappOrBusiness(applicationContext)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        try {
            // On Android 10 and later the hidden static cursor window size is raised by reflection
            // to 100 * 1024 * 1024 = 104,857,600 bytes so a cursor window can hold more data; any
            // reflection failure is ignored and the platform default stays in effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val field = CursorWindow::class.java.getDeclaredField("sCursorWindowSize")
                field.isAccessible = true
                field[null] = 100 * 1024 * 1024 //the 100MB is the new size
            }
        } catch (e: Exception) {
        }
        // Each list and map assigned here is replaced with a fresh empty one, so screens start
        // from empty collections after every process start.
        sProductDetailsList = mutableListOf()
        sAllCallRoomDataBase = mutableListOf()
        sRepeatedCallHashmap = ConcurrentHashMap()
        // Counts process starts, not activity opens: a stored 4 becomes 5 each time onCreate runs.
        mSession!!.countOfAppOpen = (mSession!!.countOfAppOpen + 1)
        sAnalyticsAllCalls = mutableListOf()
        sAllIncomingLogs = mutableListOf()
        sAllOutgoingLogs = mutableListOf()
        sAllMissedLogs = mutableListOf()
        sAllRejectedLogs = mutableListOf()
        sAllBlocked = mutableListOf()
        sAllNotPickedByClient = mutableListOf()
        sallUnknownCalls = mutableListOf()
        sAnalyticsIncomingCalls = mutableListOf()
        sAnalyticsOutgoingCalls = mutableListOf()
        sAnalyticsMissedCalls = mutableListOf()
        sAnalyticsRejectedCalls = mutableListOf()
        sAnalyticsBlockedCalls = mutableListOf()
        sAnalyticsNotPickedCalls = mutableListOf()
        sAnalyticsUnknownsCalls = mutableListOf()
        sContactHashmap = ConcurrentHashMap()
        //for app in background
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // The index order weekly, monthly, quarterly, yearly matters: showProducts reads positions
        // 0 to 3 by index, and verifySubPurchase matches the same four IDs by string.
        mSubsIDList = mutableListOf()
        mSubsIDList!!.add(0, "com.callg.weekly")  // subscription product ID
        mSubsIDList!!.add(1, "com.callg.monthly")  // subscription product ID
        mSubsIDList!!.add(2, "com.callg.quarterly")  // subscription product ID
        mSubsIDList!!.add(3, "com.callg.yearly")   // subscription product ID
        // The client must exist before the coroutine below starts, because
        // startBillingClientConnection reads the field with !!.
        billingClient = BillingClientInstance.getInstance(applicationContext, this)
        CoroutineScope(Dispatchers.IO).launch {
            startBillingClientConnection()
        }
    }
    /**
     * Ends the shared client's connection; getInstance returns the existing client here, so the
     * arguments do not build a new one.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        BillingClientInstance.getInstance(this, this).endConnection()
    }
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Process-wide flag: ProcessLifecycleOwner reports resume and pause for the app as a
        // whole, not per activity.
        isAppInBackground = false
        isWhatsAppInstalled = UtilityKotlin.checkStatusWhatsappOrBusiness(applicationContext)
    }
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        isAppInBackground = true
    }
    private var mSubsIDList: MutableList<String> = mutableListOf()
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this);
    }
    @SuppressLint("MissingSuperCall")
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // When the whole app leaves the foreground, a restart is scheduled for 1000 * 60 * 15 =
        // 900,000 ms, that is 15 minutes; onStart cancels it if the user returns sooner.
        handler2?.postDelayed(runnable, 1000 * 60 * 15.toLong())

    }

    @SuppressLint("MissingSuperCall")
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // runnable is a single val, so this reference matches the one posted in onStop and the
        // pending restart is removed.
        handler2?.removeCallbacks(runnable)
    }

    /**
     * Both arguments must be non-null or the !! throws; the action button has no click listener.
     */
    fun showSnackBar(view: View?, message: String?) {
        Snackbar.make(view!!, message!!, Snackbar.LENGTH_LONG)
            .setAction("Action", null).show()
    }

    /**
     * Runs after each successful billing setup. Only purchases in the PURCHASED state go to
     * verifySubPurchase, so pending ones are left alone; an OK result with no purchases clears the
     * stored product ID, token and type, while a non-OK result changes nothing.
     */
    private fun isAlreadySubscribedMethod() {
        billingClient!!.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS)
                .build()
        ) { billingResult: BillingResult, purchases: List<Purchase> ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                if (purchases.isNotEmpty()) {
                    //user already subscribed one of the subscriptions
                    for (purchase in purchases) {
                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            verifySubPurchase(purchase)
                        }
                    }
                } else {
                    //user not yet subscribed any subscriptions
                    mSession!!.subscriptionProductId = ""
                    mSession!!.subscriptionToken = ""
                    mSession!!.subscriptionType = ""
                }
            }
        }
    }

    /**
     * Posted in onStop and removed in onStart; holding one instance lets removeCallbacks find it.
     */
    val runnable = Runnable {
        restartApp(applicationContext)
    }

    private fun restartApp(context: Context) {
        val intent = Intent(applicationContext, DashBoardActivity::class.java)
        // NEW_TASK is needed because the activity is started from the application context;
        // CLEAR_TOP drops any activities above an existing dashboard in its task.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    @SuppressLint("SetTextI18n")
    private fun showProducts() {
        // Builds one SUBS query entry per ID in mSubsIDList, read by fixed index 0 to 3.
        val productsList = ImmutableList.of(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(mSubsIDList!![0])
                .setProductType(BillingClient.ProductType.SUBS)
                .build(),
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(mSubsIDList!![1])
                .setProductType(BillingClient.ProductType.SUBS)
                .build(),
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(mSubsIDList!![2])
                .setProductType(BillingClient.ProductType.SUBS)
                .build(),
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(mSubsIDList!![3])
                .setProductType(BillingClient.ProductType.SUBS)
                .build(),
        )
        val params =
            QueryProductDetailsParams.newBuilder().setProductList(productsList).build()
        billingClient!!.queryProductDetailsAsync(params) { billingResult,
                                                           prodDetailsList ->
            if (prodDetailsList.isNotEmpty()) {
                // The result is reordered by position, not by product ID: returned entries 3, 1,
                // 0, 2 become positions 0, 1, 2, 3, so a returned order A, B, C, D is stored as D,
                // B, A, C. At least four entries are needed for index 3 to exist.
                val finalList: MutableList<ProductDetails> = prodDetailsList as MutableList<ProductDetails>
                val mList: MutableList<ProductDetails> = mutableListOf()
                mList.add(0, finalList[3])
                mList.add(1, finalList[1])
                mList.add(2, finalList[0])
                mList.add(3, finalList[2])
                // A new list is assigned before filling, so code still holding the previous
                // reference keeps its old contents.
                sProductDetailsList = mutableListOf()
                sProductDetailsList!!.addAll(mList)
                val details: MutableList<ProductDetails> = mutableListOf()
                details.addAll(sProductDetailsList!!)

            }
        }


    }

    /**
     * Does nothing if the client is already ready. On an OK setup, purchases are always queried
     * again, while product details are fetched only when sProductDetailsList is still empty, so
     * one successful fetch is reused for the rest of the process.
     */
    private fun startBillingClientConnection() {
        if (!billingClient!!.isReady) {
            billingClient!!.startConnection(object : BillingClientStateListener {

                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    // The BillingClient is ready. You can query purchases here.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        isAlreadySubscribedMethod()
                        if (!(sProductDetailsList != null && sProductDetailsList!!.size > 0)) {
                            showProducts()
                        } else {
                            val list: MutableList<ProductDetails> = mutableListOf()
                            list.addAll(sProductDetailsList!!)
                        }
                    }
                }

                // Retries by calling this method again while mCount is below 3; the counter grows
                // by one per disconnect, so after three retries further disconnects are only
                // logged.
                override fun onBillingServiceDisconnected() {
                    Log.d("Billing", "Billing client disconnected. Retrying...")
                    if (mCount < 3) {
                        startBillingClientConnection()
                        mCount++
                    }
                }
            })
        }
    }

    /**
     * Needs a non-null activity and product details with at least one subscription offer; the
     * first offer's token is always used. The outcome arrives later through onPurchasesUpdated,
     * which reaches the callback stored here.
     */
    fun launchPurchaseFlow(productDetails: ProductDetails, activity: Activity?, callback: (id: String) -> Unit) {
        mCallback = callback
        val productDetailsParamsList = ImmutableList.of(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                .setProductDetails(productDetails)
                // For One-time products, "setOfferToken" method shouldn't be called.
                // For subscriptions, to get an offer token, call ProductDetails.subscriptionOfferDetails()
                // for a list of offers that are available to the user
                .setOfferToken(productDetails.subscriptionOfferDetails!![0].offerToken)
                .build()
        )
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()
        // Launch the billing flow
        billingClient!!.launchBillingFlow(activity!!, billingFlowParams)
    }

    /**
     * Receives the results of launchPurchaseFlow through the listener set in
     * BillingClientInstance. On OK every returned purchase goes to verifySubPurchase whatever its
     * state; on cancel or error only a log line is written and the stored callback is not invoked.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // Handle successful purchase
                if (purchases != null) {
                    for (purchase in purchases) {
                        verifySubPurchase(purchase)
                        Log.e("jordan in app", "Purchase success")
                    }
                }
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> {
                // Handle canceled purchase
                Log.e("jordan in app", "Purchase canceled by user")
            }

            else -> {
                // Handle other error scenarios
                Log.e("jordan in app", "Error: ${billingResult.debugMessage}")
            }
        }
    }

    /**
     * Acknowledges the purchase, then maps only its first product ID to a subscriptionType string:
     * weekly 0.7, monthly 1, quarterly 3, yearly 12. A monthly purchase, for example, stores type
     * 1 plus that product ID and token. An unknown ID clears the type but leaves any earlier
     * product ID and token. The callback gets success whenever acknowledgement is OK, even for an
     * unknown ID, and fail otherwise.
     */
    private fun verifySubPurchase(purchases: Purchase) {
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchases.purchaseToken)
            .build()

        billingClient!!.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                //user prefs to set premium
                var isSubscribe = false
                if (purchases.products[0] == "com.callg.weekly") {
                    mSession!!.subscriptionType = "0.7"
                    // product details may not be loaded yet
                    val details = sProductDetailsList.getOrNull(0)
                    isSubscribe = true
                } else if (purchases.products[0] == "com.callg.monthly") {
                    mSession!!.subscriptionType = "1"
                    isSubscribe = true
                } else if (purchases.products[0] == "com.callg.quarterly") {
                    mSession!!.subscriptionType = "3"
                    isSubscribe = true
                } else if (purchases.products[0] == "com.callg.yearly") {
                    mSession!!.subscriptionType = "12"
                    isSubscribe = true
                }
                if (isSubscribe) {
                    val productId = purchases.products[0]
                    val purchaseToken = purchases.purchaseToken
                    mSession!!.subscriptionProductId = productId
                    mSession!!.subscriptionToken = purchaseToken
                } else {
                    mSession!!.subscriptionType = ""
                }
                mCallback?.invoke("success")
            } else {
                mCallback?.invoke("fail")
            }
        }
    }

    /**
     * Holds one client per process so onCreate and onDestroy share it; the first call's context
     * and listener are kept, and later arguments are ignored once it exists.
     */
    object BillingClientInstance {
        private var billingClient: BillingClient? = null

        fun getInstance(context: Context, purchase: PurchasesUpdatedListener): BillingClient {
            if (billingClient == null) {
                // enablePendingPurchases lets pending transactions be delivered;
                // isAlreadySubscribedMethod then passes over them until they reach the PURCHASED
                // state.
                billingClient = BillingClient.newBuilder(context)
                    .setListener(purchase)
                    .enablePendingPurchases()
                    .build()
            }
            return billingClient!!
        }
    }


    /**
     * Static state shared across screens through Java-visible fields; onCreate replaces most of
     * these lists and maps with empty ones at each process start.
     */
    companion object {
        const val CHANNEL_NAME = "Auto Start Service Channel"
        const val CHANNEL_ID = "incomingChannel"
        @JvmField
        val instance: AppApplication? = null
        @JvmField
        var mRingToneGlobal: Ringtone? = null
        @JvmField
        var sProductDetailsList: MutableList<ProductDetails> = mutableListOf()
        @JvmField
        var sAllCallRoomDataBase: MutableList<Calls> = mutableListOf()
        @JvmField
        var sAllIncomingLogs: MutableList<Calls> = mutableListOf()
        @JvmField
        var sAllOutgoingLogs: MutableList<Calls> = mutableListOf()
        @JvmField
        var sAllMissedLogs: MutableList<Calls> = mutableListOf()
        @JvmField
        var sAllRejectedLogs: MutableList<Calls> = mutableListOf()
        @JvmField
        var sAllBlocked: MutableList<Calls> = mutableListOf()
        @JvmField
        var sAllNotPickedByClient: MutableList<Calls> = mutableListOf()
        @JvmField
        var sallUnknownCalls: MutableList<Calls> = mutableListOf()
        @JvmField
        var sAllTalkedCalls: MutableList<Calls> = mutableListOf()
        @JvmField
        var sAllTalkedIncomingCalls: MutableList<Calls> = mutableListOf()
        @JvmField
        var sAllTalkedOutgoingCalls: MutableList<Calls> = mutableListOf()
        @JvmField
        var sAllTalkedUniqueCalls: MutableList<Calls> = mutableListOf()
        @JvmField
        var sAnalyticsAllCalls: MutableList<Calls> = mutableListOf()
        @JvmField
        var sAnalyticsIncomingCalls: MutableList<Calls> = mutableListOf()
        @JvmField
        var sAnalyticsOutgoingCalls: MutableList<Calls> = mutableListOf()
        @JvmField
        var sAnalyticsMissedCalls: MutableList<Calls> = mutableListOf()
        @JvmField
        var sAnalyticsRejectedCalls: MutableList<Calls> = mutableListOf()
        @JvmField
        var sAnalyticsBlockedCalls: MutableList<Calls> = mutableListOf()
        @JvmField
        var sAnalyticsNotPickedCalls: MutableList<Calls> = mutableListOf()
        @JvmField
        var sAnalyticsUnknownsCalls: MutableList<Calls> = mutableListOf()
        @JvmField
        var sAnalyticsAllIncomingTalkedCalls: MutableList<Calls> = mutableListOf()
        @JvmField
        var sAnalyticsAllOutgoingTalkedCalls: MutableList<Calls> = mutableListOf()
        @JvmField
        var sAnalyticsTalkedUniqueCalls: MutableList<Calls> = mutableListOf()
        @JvmField
        var sAnalyticsAllTalkedCalls: MutableList<Calls> = mutableListOf()
        /**
         * Set by onResume and onPause of the process lifecycle observer.
         */
        @JvmField
        var isAppInBackground = false
        /**
         * Refreshed in onCreate and on every onResume.
         */
        @JvmField
        var isWhatsAppInstalled = false
        @JvmField
        var sAllBackupData = ""
        @JvmField
        var mContactFilterType = ""
        @JvmField
        var GInvestmentList: ArrayList<Entry> = ArrayList()
        @JvmField
        var GCurrentValueList: ArrayList<Entry> = ArrayList()
        @JvmField
        var dataList = ArrayList<org.json.JSONObject>()
        @JvmField
        var sOneNumberCallList: MutableList<Calls> = mutableListOf()
        @JvmField
        var mIsCallHistoryOpenFromAnalytics = false
        /**
         * Concurrent maps keyed by string with JSONObject values, so several threads can read and
         * write them without external locking; both are recreated in onCreate.
         */
        @JvmField
        var sContactHashmap: ConcurrentHashMap<String,JSONObject> = ConcurrentHashMap();
        var sRepeatedCallHashmap: ConcurrentHashMap<String,JSONObject> = ConcurrentHashMap();
    }

    @JvmField
    var randomStr: String = "#009477"

}
