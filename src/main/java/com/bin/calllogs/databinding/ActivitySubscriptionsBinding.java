/*
 * Declares typed references to four views of the activity_subscriptions layout: a progress bar, a
 * recycler view, a text view and the binding of an included toolbar layout. Callers reach these
 * views through fields instead of looking them up by id. Every inflate and bind overload ends in
 * ViewDataBinding with R.layout.activity_subscriptions and a binding component. The subclass
 * registered for that layout passes the views into the constructor.
 */
package com.bin.calllogs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;

@SuppressWarnings("unchecked")
public abstract class ActivitySubscriptionsBinding extends ViewDataBinding {

  /**
   * This holds the binding of the included toolbar layout rather than a plain View, so the
   * toolbar's views are reached through that binding's own fields.
   */
  @NonNull
  public final ToolbarWithBackOnlyBinding contentToolbar;

  @NonNull
  public final ProgressBar loadProducts;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView tvInfo;

  /**
   * Each field is final and set only here, in parameter order. The subclass supplies views it
   * picked out of the inflated tree by slot.
   */
  public ActivitySubscriptionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ToolbarWithBackOnlyBinding contentToolbar, ProgressBar loadProducts,
      RecyclerView recycleView, TextView tvInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentToolbar = contentToolbar;
    this.loadProducts = loadProducts;
    this.recycleView = recycleView;
    this.tvInfo = tvInfo;
  }

  @NonNull
  public static ActivitySubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySubscriptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySubscriptionsBinding>inflateInternal(inflater, R.layout.activity_subscriptions, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivitySubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The layout is inflated with a null parent and attachToRoot false, so the returned root has
    // no parent until the caller adds it.
    return ViewDataBinding.<ActivitySubscriptionsBinding>inflateInternal(inflater, R.layout.activity_subscriptions, null, false, component);
  }

  public static ActivitySubscriptionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySubscriptionsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of an inflated activity_subscriptions layout; the cast
    // relies on that layout id.
    return (ActivitySubscriptionsBinding)bind(component, view, R.layout.activity_subscriptions);
  }
}
