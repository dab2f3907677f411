package com.bin.calllogs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.bin.calllogs.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Typed handles to the views of one_users_details_activity that carry ids. These include a
 * ViewPager2, a TabLayout, a ShimmerFrameLayout and a NativeAdLayout from com.facebook.ads. Each
 * field is final and set once.
 */
public abstract class OneUsersDetailsActivityBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout activityFragment;
    @NonNull
    public final RelativeLayout adView;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final CardView cvToolBarParent;
    @NonNull
    public final com.facebook.ads.NativeAdLayout fbNative;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivDail;
    @NonNull
    public final LinearLayout llmainBody;
    @NonNull
    public final RelativeLayout relAdmobBanner;
    @NonNull
    public final ShimmerFrameLayout shimmerView;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvNumber;
    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Parameters are alphabetical by field name. activityFragment, adView and relAdmobBanner are
     * all RelativeLayout, and tvName and tvNumber are both TextView. Swapping their positions
     * compiles yet wires the wrong views.
     */
    public OneUsersDetailsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout activityFragment
        , RelativeLayout adView
        , FrameLayout contentFrame
        , CardView cvToolBarParent
        , com.facebook.ads.NativeAdLayout fbNative
        , ImageView ivBack
        , ImageView ivDail
        , LinearLayout llmainBody
        , RelativeLayout relAdmobBanner
        , ShimmerFrameLayout shimmerView
        , TabLayout tabLayout
        , TextView tvName
        , TextView tvNumber
        , ViewPager2 viewPager
    ) {
        // _localFieldCount must reach the parent before the fields are assigned, because it sizes
        // the tracking of observable fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.activityFragment = activityFragment;
        this.adView = adView;
        this.contentFrame = contentFrame;
        this.cvToolBarParent = cvToolBarParent;
        this.fbNative = fbNative;
        this.ivBack = ivBack;
        this.ivDail = ivDail;
        this.llmainBody = llmainBody;
        this.relAdmobBanner = relAdmobBanner;
        this.shimmerView = shimmerView;
        this.tabLayout = tabLayout;
        this.tvName = tvName;
        this.tvNumber = tvNumber;
        this.viewPager = viewPager;
    }

    /** Inflates the View, set the layoutId and instantiate the Binding that is returned.
     * @param inflater     LayoutInflater object.
     * @param parent       View to which it will be added as a child.
     * @param attachToRoot <code>true</code> if the inflated view hierarchy should be attached
     *                     to the parent View, <code>false</code> otherwise.
     * @return  OneUsersDetailsActivityBinding returned.
     */
    @NonNull
    public static OneUsersDetailsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil, which may be null.
        return inflate(inflater, parent, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /** Inflates the View, set the layoutId and instantiate the Binding that is returned.
     * @param inflater     LayoutInflater object.
     * @param parent       View to which it will be added as a child.
     * @param attachToRoot <code>true</code> if the inflated view hierarchy should be attached
     *                     to the parent View, <code>false</code> otherwise.
     * @param bindingComponent Binding component, or null.
     * @return  OneUsersDetailsActivityBinding returned.
     */
    @Deprecated
    @NonNull
    public static OneUsersDetailsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast throws ClassCastException if the binding created for one_users_details_activity
        // is not of this type.
        return (OneUsersDetailsActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.one_users_details_activity, parent, attachToRoot, bindingComponent);
    }
    /** Inflates the View, set the layoutId and instantiate the Binding that is returned.
     * @param inflater     LayoutInflater object.
     * @return  OneUsersDetailsActivityBinding returned.
     */
    @NonNull
    public static OneUsersDetailsActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /** Inflates the View, set the layoutId and instantiate the Binding that is returned.
     * @param inflater     LayoutInflater object.
     * @param bindingComponent Binding component, or null.
     * @return  OneUsersDetailsActivityBinding returned.
     */
    @Deprecated
    @NonNull
    public static OneUsersDetailsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes no parent and false, so the returned root is unattached and its parent layout
        // parameters are not applied.
        return (OneUsersDetailsActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.one_users_details_activity, null, false, bindingComponent);
    }
    /** Sets the custom binder and returns the Binder to bind to the corresponding layout (layoutId).
     * @param view     Variable View param.
     * @return  OneUsersDetailsActivityBinding returned.
     */
    public static OneUsersDetailsActivityBinding bind(@NonNull View view) {
        // The view must be the root of an inflated one_users_details_activity layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /** Sets the custom binder and returns the Binder to bind to the corresponding layout (layoutId).
     * @param view     Variable View param.
     * @return  OneUsersDetailsActivityBinding returned.
     */
    @Deprecated
    public static OneUsersDetailsActivityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // A view from any other layout does not yield this type, and the cast fails.
        return (OneUsersDetailsActivityBinding)bind(bindingComponent, view, R.layout.one_users_details_activity);
    }
}
