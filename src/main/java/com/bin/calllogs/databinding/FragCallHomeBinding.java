/*
 * Declares typed handles to the views of the frag_call_home layout: a tab strip, a pager, search
 * and filter controls and an included toolbar. It also offers static factories that inflate the
 * layout or wrap an existing view. Each factory hands the layout id to a ViewDataBinding helper
 * and casts the result to this abstract type. Its concrete subclass assigns the final fields in
 * the constructor, and the overloads without a component use DataBindingUtil's default component.
 */
package com.bin.calllogs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.bin.calllogs.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Abstract so the helper can return the concrete subclass. Callers reach every widget through the
 * public final fields.
 */
public abstract class FragCallHomeBinding extends ViewDataBinding {

  @NonNull

  public final RelativeLayout activityFragment;

  /**
   * This is the nested binding of the included toolbar_with_homeback layout, not a plain view.
   */
  @NonNull

  public final ToolbarWithHomebackBinding contentToolbar;

  @NonNull

  public final EditText editText;

  @NonNull

  public final ImageView ivDail;

  @NonNull

  public final ImageView ivDot;

  @NonNull

  public final ImageView ivFilter;

  @NonNull

  public final ImageView ivcancel;

  @NonNull

  public final RelativeLayout relFilter;

  @NonNull

  public final RelativeLayout relMain;

  @NonNull

  public final RelativeLayout relSearch;

  @NonNull

  public final RelativeLayout relTop;

  @NonNull

  public final TabLayout tabLayout;

  @NonNull

  public final View viewFilterApplied;

  @NonNull

  public final ViewPager2 viewPager;

  /**
   * Assigns each argument to its field without checks. The argument order must match the order in
   * which the subclass passes its casts.
   */
  public FragCallHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout activityFragment, ToolbarWithHomebackBinding contentToolbar,
      EditText editText, ImageView ivDail, ImageView ivDot, ImageView ivFilter,
      ImageView ivcancel, RelativeLayout relFilter, RelativeLayout relMain,
      RelativeLayout relSearch, RelativeLayout relTop, TabLayout tabLayout,
      View viewFilterApplied, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityFragment = activityFragment;
    this.contentToolbar = contentToolbar;
    this.editText = editText;
    this.ivDail = ivDail;
    this.ivDot = ivDot;
    this.ivFilter = ivFilter;
    this.ivcancel = ivcancel;
    this.relFilter = relFilter;
    this.relMain = relMain;
    this.relSearch = relSearch;
    this.relTop = relTop;
    this.tabLayout = tabLayout;
    this.viewFilterApplied = viewFilterApplied;
    this.viewPager = viewPager;
  }

  //initializing data binding
  public static FragCallHomeBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from frag_call_home.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragCallHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the helper created a binding for this layout id.
    return (FragCallHomeBinding)bind(component, view, R.layout.frag_call_home);
  }

  @NonNull
  public static FragCallHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the caller must attach the returned root itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragCallHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach set to false means the XML layout parameters of the root are not
    // applied against a container.
    return (FragCallHomeBinding)inflateInternal(inflater, R.layout.frag_call_home, null, false, component);
  }

  @NonNull
  public static FragCallHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a real parent, the root's layout parameters are resolved against it. It is added to the
    // parent only when attachToParent is true.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragCallHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Every inflate path converges here with the same layout id.
    return (FragCallHomeBinding)inflateInternal(inflater, R.layout.frag_call_home, parent, attachToParent, component);
  }
}
