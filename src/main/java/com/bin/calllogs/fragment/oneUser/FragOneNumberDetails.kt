/*
 * Shows the call details for one phone number. onCreateView inflates the layout once, reads
 * "number" and "callerName" from the arguments, fills the name and number header, and starts a
 * background query. That query stores the matching calls in mRmAllCalls and in the shared
 * AppApplication.sOneNumberCallList. On the UI thread it then hides the shimmer and builds a
 * four-page tabbed ViewPager2, whose page changes set the host activity's toolbar title. onAttach
 * must have received a DashBoardActivity, because mActivity and mApplication are later used with
 * !!.
 */
package com.bin.calllogs.fragment.oneUser

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.bin.calllogs.R
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.adapter.FragViewPagerAdapterChild
import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.databinding.OneUsersDetailsActivityBinding
import com.bin.calllogs.db.DatabaseClient
import com.bin.calllogs.utils.AppSession
import com.bin.calllogs.utils.UtilityKotlin
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
import java.util.ArrayList
import java.util.Random
import java.util.concurrent.Executors
import kotlin.jvm.JvmField

class FragOneNumberDetails : Fragment(), View.OnClickListener {

    @JvmField
    var mRmAllCalls: List<com.bin.calllogs.db.Calls> = ArrayList()
    private var mActivity: DashBoardActivity? = null

    private var mView: View? = null

    private var mApplication: AppApplication? = null


    private lateinit var binding: OneUsersDetailsActivityBinding


    private var mSession: AppSession? = null

    private var mPagerAdapter: FragViewPagerAdapterChild? = null


    private var mBundle: Bundle? = null


    /**
     * Tints the two icon drawables gray through highlight; it runs after the pager has been built.
     */
    private fun changeImageColor() {
        highlight(R.mipmap.ic_info_outline)
        highlight(R.mipmap.call_menu1)

    }

    private fun getCallsFromRM(s: String?) {

        // Skips the query when the fragment is not attached, since requireActivity inside the task
        // would throw.
        if (!isAdded) {
            return
        }

        // A null number throws here. Longer numbers keep only their last ten characters, so
        // "+911234567890" (13 chars) becomes "1234567890"; shorter ones stay as they are.
        var formatedNumber = s!!

        if (formatedNumber.length > 10) {
            formatedNumber = formatedNumber.substring(formatedNumber.length - 10)
        }

        // A new single-thread executor is created for each call, so the database query runs off
        // the main thread.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {

            var temp: MutableList<com.bin.calllogs.db.Calls>


            // After trimming, a length of at least 10 means exactly 10 characters; any shorter
            // number goes to getCallListByNumber2 instead.
            if (formatedNumber.length >= 10) {
                temp = DatabaseClient.getInstance(requireActivity())
                    .appDatabase.callssDao()
                    .getCallListByNumber(formatedNumber).toMutableList()
            } else {
                temp = DatabaseClient.getInstance(requireActivity())
                    .appDatabase.callssDao()
                    .getCallListByNumber2(formatedNumber).toMutableList()
            }


            mRmAllCalls = temp



            // The fragment can be detached while the query runs; without this check,
            // requireActivity would throw on the executor thread.
            if (!isAdded) {
                return@execute
            }

            requireActivity().runOnUiThread {

                // The static list gets a new instance, so references to the previous list are left
                // unchanged. The copy is made on the UI thread before the pager pages are built.
                AppApplication.sOneNumberCallList = ArrayList()

                AppApplication.sOneNumberCallList.addAll(mRmAllCalls)

                binding.shimmerView.visibility = View.GONE
                binding.shimmerView.stopShimmer()
                updateViewPagerView()
            }
        }
        // shutdown still lets the already queued task finish, but the executor accepts no further
        // work.
        executor.shutdown()
    }

    private fun setTitleAndSymbol(number: String?, callerName: String?) {

        binding.tvNumber.setText(number)


        // The contact map is consulted only when it is non-empty. A "callerName" found there
        // overrides the name from the arguments. A missing entry falls back to the argument name,
        // and a missing field, or any exception such as a null number, shows the unknown string.
        if (AppApplication.sContactHashmap.size > 0) {


            try {

                val normalized = UtilityKotlin.normalizePhoneNumber(number!!)
                val contact = AppApplication.sContactHashmap[(normalized)]

                if (contact == null) {
                    if (callerName != null && callerName != "") {
                        binding.tvName.setText(callerName)
                    } else {
                        binding.tvName.setText(getString(R.string.unknown))
                    }
                } else {


                    if (contact.has("callerName")) {

                        val name = contact.optString("callerName")
                        binding.tvName.setText(name)
                    } else {
                        binding.tvName.setText(getString(R.string.unknown))
                    }
                }

            } catch (e: Exception) {

                binding.tvName.setText(getString(R.string.unknown))

            }
        } else {

            if (callerName != null && callerName != "") {
                binding.tvName.setText(callerName)
            } else {
                binding.tvName.setText(getString(R.string.unknown))
            }
        }
    }

    private fun updateViewPagerView() {

        if (!isAdded) return

        // mBundle is the fragment's own arguments bundle, so all four pages receive this same
        // instance with "showFor" added. If there were no arguments, the pages receive null.
        mBundle?.putString("showFor", "Call History")

        val fragPairs = listOf(
            Pair(Frag1CallsGraph::class.java, mBundle),
            Pair(Frag2DurationGraph::class.java, mBundle),
            Pair(Frag3DailyCallSummary::class.java, mBundle),
            Pair(Frag4CallHistory::class.java, mBundle)
        )


        // Detaching the old adapter first means that a repeated call replaces the pages rather
        // than mixing them with the previous adapter.
        binding.viewPager.adapter = null
        mPagerAdapter = FragViewPagerAdapterChild(this, fragPairs)
        binding.viewPager.adapter = mPagerAdapter

        // -1 is ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT, which leaves offscreen page retention to
        // RecyclerView's defaults.
        binding.viewPager.offscreenPageLimit = -1
        // Turning off state saving keeps ViewPager2 from restoring its own page state, for example
        // the current item, on recreation.
        binding.viewPager.isSaveEnabled = false


        // Tab positions 0 to 3 match the order of fragPairs; any other position would get an empty
        // title.
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager,
            TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
                tab.text = when (position) {
                    0 -> getString(R.string.overview)
                    1 -> getString(R.string.durations)
                    2 -> "Calls by Day"
                    3 -> getString(R.string.call_history)


                    else -> ""
                }
            }).attach()

        // The toolbar title is set on the host activity. Page 0 shows the all_calls string rather
        // than the tab's overview label.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                when (position) {
                    0 -> {
                        mActivity!!.binding.tvToolbarTitle.text = getString(R.string.all_calls)
                    }

                    1 -> {
                        mActivity!!.binding.tvToolbarTitle.text =
                            getString(R.string.durations)
                    }

                    2 -> {
                        mActivity!!.binding.tvToolbarTitle.text =
                            "Calls by Day"
                    }

                    3 -> {
                        mActivity!!.binding.tvToolbarTitle.text = getString(R.string.call_history)
                    }

                    4 -> {
                        mActivity!!.binding.tvToolbarTitle.text = getString(R.string.rejected_calls)
                    }

                    5 -> {
                        mActivity!!.binding.tvToolbarTitle.text =
                            getString(R.string.not_picked_outgoing_calls)
                    }

                    6 -> {
                        mActivity!!.binding.tvToolbarTitle.text =
                            getString(R.string.unknown_number)
                    }

                    7 -> {
                        mActivity!!.binding.tvToolbarTitle.text =
                            getString(R.string.blocked_number_calls)
                    }
                }
            }
        })
        // The tab's text view is reached by child index inside TabLayout's view tree. These casts
        // depend on that exact structure and throw a ClassCastException if it differs.
        val tabStrip = binding.tabLayout.getChildAt(0) as ViewGroup
        val tabContainer = tabStrip.getChildAt(0) as LinearLayout

        // Bold the title of the first tab
        val textView = tabContainer.getChildAt(1) as TextView
        textView.setTypeface(textView.typeface, Typeface.BOLD)

        changeImageColor()

    }


    /**
     * Gets the drawable for the resource and applies the gray color as its tint; a null drawable
     * throws because of the !!.
     */
    fun highlight(imageRes: Int) {

        val d: Drawable = ContextCompat.getDrawable(requireActivity(), imageRes)!!

        val color = ContextCompat.getColor(requireActivity(), R.color.gray)
        d.setTint(color)


    }

    /**
     * Only a DashBoardActivity host sets mActivity, mSession and mApplication; with any other host
     * they stay null and later !! uses throw.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DashBoardActivity) {
            mActivity = context
            mSession = AppSession.getInstance(mActivity)
            mApplication = mActivity!!.application as AppApplication

        }
    }


    override fun onClick(v: View) {
        // Back pops the activity's fragment back stack, which removes this fragment if it was
        // added with a back stack entry.
        if (v.id == R.id.ivBack) {
            requireActivity().supportFragmentManager.popBackStack()
        }

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        // The view is built only once. When onCreateView runs again, the cached binding is
        // returned and neither the header nor the query is redone.
        if (mView == null) {


            binding = DataBindingUtil.inflate(
                inflater, R.layout.one_users_details_activity, container, false
            )

            mView = binding.root
            binding.shimmerView.visibility = View.VISIBLE
            binding.shimmerView.startShimmer()



            mRmAllCalls = ArrayList()


            val colorsArray = resources.getStringArray(R.array.colors)

            // Stores one randomly chosen entry of R.array.colors on the application object for
            // other code to read.
            mApplication!!.randomStr = colorsArray[Random().nextInt(colorsArray.size)]





            binding.ivBack.setOnClickListener(this)


            mBundle = this.arguments

            // Without arguments or a "number" key, no query starts, so the shimmer keeps running
            // and the pager is never built.
            if (mBundle != null) {

                if (mBundle!!.containsKey("number")) {
                    val callName: String? = mBundle!!.getString("callerName")
                    val number: String? = mBundle!!.getString("number")

                    setTitleAndSymbol(number, callName)


                    getCallsFromRM(number)

                }
            }




        }
        return binding.root
    }


    override fun onStart() {
        super.onStart()
        // Hides the activity's bottom tab card, dial pad and cvCard each time this fragment
        // becomes visible.
        mActivity!!.mBottomTabCard.visibility = View.GONE
        mActivity!!.mDailPad.visibility = View.GONE
        mActivity!!.binding.cvCard.visibility = View.GONE

    }

    /**
     * Exposes the current call list under the same name as the field; callers see whichever list
     * was assigned last.
     */
    fun mRmAllCalls(): Collection<out com.bin.calllogs.db.Calls> {
        return mRmAllCalls
    }

    fun displayViewOther(bundle: Bundle?) {

    }

}
