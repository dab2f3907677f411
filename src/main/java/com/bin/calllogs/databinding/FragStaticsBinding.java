/*
 * Declares the views of frag_statics as final fields and gives two ways to get them: inflate
 * builds a new tree from R.layout.frag_statics, and bind wraps a tree already inflated. The
 * shorter overloads pass DataBindingUtil's default component to the deprecated ones, which call
 * ViewDataBinding.inflateInternal or bind with the layout id. FragStaticsBindingImpl then finds
 * each view in its slot and hands it to the constructor, which only stores it.
 */
package com.bin.calllogs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;

/**
 * Binding for frag_statics: one number's totals for one day (counts and talk times by type) and
 * the list of its calls.
 */
public abstract class FragStaticsBinding extends ViewDataBinding {
  /**
   * The back icon gets no click handler in either binding class, so the owning screen must set
   * one.
   */
  @NonNull
  public final ImageView ivBack;

  /**
   * Holds the day's calls; neither this class nor its subclass sets an adapter or layout manager
   * on it.
   */
  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView tvAllCalls;

  @NonNull
  public final TextView tvAllDurations;

  @NonNull
  public final TextView tvIncomingCall;

  @NonNull
  public final TextView tvIncomingDuration;

  @NonNull
  public final TextView tvMissedCalls;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNotPickedCalls;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvOutgoingCalls;

  @NonNull
  public final TextView tvOutgoingDurations;

  @NonNull
  public final TextView tvRejectedCalls;

  /**
   * Arguments follow the alphabetical field order. Eleven TextViews share a type, so a swapped pair
   * compiles but shows a total under the wrong label.
   */
  public FragStaticsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, RecyclerView recycleView, TextView tvAllCalls, TextView tvAllDurations,
      TextView tvIncomingCall, TextView tvIncomingDuration, TextView tvMissedCalls, TextView tvName,
      TextView tvNotPickedCalls, TextView tvNumber, TextView tvOutgoingCalls,
      TextView tvOutgoingDurations, TextView tvRejectedCalls) {
    // FragStaticsBindingImpl passes 0 as the field count, because it observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.recycleView = recycleView;
    this.tvAllCalls = tvAllCalls;
    this.tvAllDurations = tvAllDurations;
    this.tvIncomingCall = tvIncomingCall;
    this.tvIncomingDuration = tvIncomingDuration;
    this.tvMissedCalls = tvMissedCalls;
    this.tvName = tvName;
    this.tvNotPickedCalls = tvNotPickedCalls;
    this.tvNumber = tvNumber;
    this.tvOutgoingCalls = tvOutgoingCalls;
    this.tvOutgoingDurations = tvOutgoingDurations;
    this.tvRejectedCalls = tvRejectedCalls;
  }

  /**
   * With attachToRoot true the new root is added to root; with false, root only supplies layout
   * params, as LayoutInflater does.
   */
  @NonNull
  public static FragStaticsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * component is passed unchanged to inflateInternal; the non-deprecated overloads in this class
   * pass DataBindingUtil.getDefaultComponent() here.
   */
  @Deprecated
  @NonNull
  public static FragStaticsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragStaticsBinding>inflateInternal(inflater, R.layout.frag_statics, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the root's layout_ attributes from the XML are dropped until the root
   * is added to a container.
   */
  @NonNull
  public static FragStaticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragStaticsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragStaticsBinding>inflateInternal(inflater, R.layout.frag_statics, null, false, component);
  }

  public static FragStaticsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragStaticsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a frag_statics layout: the layout id picks the binding class.
    return (FragStaticsBinding)bind(component, view, R.layout.frag_statics);
  }
}
