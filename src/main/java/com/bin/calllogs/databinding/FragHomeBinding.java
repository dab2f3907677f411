/*
 * Holds direct references to the 22 views of frag_home and creates the binding for that layout.
 * The concrete subclass fills the fields once through the constructor, reading them out of the
 * inflated tree, and callers then use them in place of findViewById. Each inflate overload and
 * bind without a component passes DataBindingUtil's default component to the overload that takes
 * one. Those overloads ask ViewDataBinding to inflate or look up frag_home and return the matching
 * binding.
 */
package com.bin.calllogs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bin.calllogs.R;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Binding for frag_home: the call counts by type, the shortcut tiles and the banner holder. The
 * toolbar is a child fragment of the layout and is not part of the binding.
 */
public abstract class FragHomeBinding extends ViewDataBinding {
  /**
   * The five cl tiles are all ConstraintLayouts, so only their names tell them apart.
   */
  @NonNull
  public final ConstraintLayout clAnalytics;

  @NonNull
  public final ConstraintLayout clCallHistory;

  @NonNull
  public final ConstraintLayout clCloudBackup;

  @NonNull
  public final ConstraintLayout clContacts;

  @NonNull
  public final ConstraintLayout clLocalBackup;

  @NonNull
  public final CardView cvCard;

  /**
   * Each ll row pairs by suffix with a tv count, as llAllCalls with tvAllCalls and llMissed with
   * tvMissed.
   */
  @NonNull
  public final LinearLayout llAllCalls;

  @NonNull
  public final LinearLayout llBlocked;

  @NonNull
  public final LinearLayout llIncoming;

  @NonNull
  public final LinearLayout llMissed;

  @NonNull
  public final LinearLayout llOutgoing;

  @NonNull
  public final LinearLayout llRejected;

  @NonNull
  public final LinearLayout llUnknown;

  @NonNull
  public final RelativeLayout relAdmobBanner;

  @NonNull
  public final ShimmerFrameLayout shimmerView;

  @NonNull
  public final TextView tvAllCalls;

  @NonNull
  public final TextView tvBlocked;

  @NonNull
  public final TextView tvIncoming;

  @NonNull
  public final TextView tvMissed;

  @NonNull
  public final TextView tvOutgoing;

  @NonNull
  public final TextView tvRejected;

  @NonNull
  public final TextView tvUnknown;

  /**
   * Arguments follow the alphabetical field order. The tiles, the rows and the counts each repeat
   * one type, so a swapped pair compiles but wires a click or a count to the wrong view.
   */
  public FragHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clAnalytics, ConstraintLayout clCallHistory, ConstraintLayout clCloudBackup,
      ConstraintLayout clContacts, ConstraintLayout clLocalBackup, CardView cvCard,
      LinearLayout llAllCalls, LinearLayout llBlocked, LinearLayout llIncoming,
      LinearLayout llMissed, LinearLayout llOutgoing, LinearLayout llRejected,
      LinearLayout llUnknown, RelativeLayout relAdmobBanner, ShimmerFrameLayout shimmerView,
      TextView tvAllCalls, TextView tvBlocked, TextView tvIncoming, TextView tvMissed,
      TextView tvOutgoing, TextView tvRejected, TextView tvUnknown) {
    // _localFieldCount is the number of observed fields the subclass tracks; frag_home's subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.clAnalytics = clAnalytics;
    this.clCallHistory = clCallHistory;
    this.clCloudBackup = clCloudBackup;
    this.clContacts = clContacts;
    this.clLocalBackup = clLocalBackup;
    this.cvCard = cvCard;
    this.llAllCalls = llAllCalls;
    this.llBlocked = llBlocked;
    this.llIncoming = llIncoming;
    this.llMissed = llMissed;
    this.llOutgoing = llOutgoing;
    this.llRejected = llRejected;
    this.llUnknown = llUnknown;
    this.relAdmobBanner = relAdmobBanner;
    this.shimmerView = shimmerView;
    this.tvAllCalls = tvAllCalls;
    this.tvBlocked = tvBlocked;
    this.tvIncoming = tvIncoming;
    this.tvMissed = tvMissed;
    this.tvOutgoing = tvOutgoing;
    this.tvRejected = tvRejected;
    this.tvUnknown = tvUnknown;
  }

  /**
   * With a parent, the layout's root layout params are built for that parent; attachToRoot decides
   * whether the root is also added to it.
   */
  @NonNull
  public static FragHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Both component overloads end in inflateInternal with R.layout.frag_home, which inflates the
   * layout and returns the binding made for it.
   */
  @Deprecated
  @NonNull
  public static FragHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragHomeBinding>inflateInternal(inflater, R.layout.frag_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Without a parent the root is inflated detached, and no parent layout params apply.
   */
  @Deprecated
  @NonNull
  public static FragHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragHomeBinding>inflateInternal(inflater, R.layout.frag_home, null, false, component);
  }

  /**
   * For a view tree that is already inflated, such as a fragment's view, rather than inflating
   * anew.
   */
  public static FragHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a frag_home layout: the layout id picks the binding class.
    return (FragHomeBinding)bind(component, view, R.layout.frag_home);
  }
}
