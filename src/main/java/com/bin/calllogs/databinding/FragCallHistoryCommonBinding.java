/*
 * Declares typed handles to the views of the frag_call_history_common layout, plus static
 * factories that produce a binding either by inflating that layout or by wrapping a view that is
 * already inflated. Every factory passes the layout id to a ViewDataBinding helper and casts the
 * result to this abstract type. A concrete subclass fills the final fields through the
 * constructor. The factory overloads that take no component argument pass DataBindingUtil's
 * default component.
 */
package com.bin.calllogs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bin.calllogs.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

/**
 * Abstract so the helper can return the concrete subclass. Callers reach the screen's widgets
 * through the public final fields instead of looking views up by id.
 */
public abstract class FragCallHistoryCommonBinding extends ViewDataBinding {

  @NonNull

  public final LinearLayout activityMain;

  @NonNull

  public final CardView cardviewSearch;

  /**
   * This field holds a nested binding for the included toolbar layout, not a view. Its own fields
   * give access to the toolbar's widgets.
   */
  @NonNull

  public final ToolbarWithBackOnlyBinding contentToolbar;

  @NonNull

  public final EditText editText;

  @NonNull

  public final ImageView ivCalender;

  @NonNull

  public final ImageView ivDot;

  @NonNull

  public final ImageView ivcancel;

  @NonNull

  public final FastScrollRecyclerView recycleView;

  @NonNull

  public final RelativeLayout relFilter;

  @NonNull

  public final RelativeLayout relMain;

  @NonNull

  public final RelativeLayout relSearch;

  @NonNull

  public final ShimmerFrameLayout shimmerView;

  @NonNull

  public final TextView tvNothing;

  @NonNull

  public final View viewFilterApplied;

  /**
   * Each argument is stored as given, so the subclass decides which mapped view ends up in which
   * field. The local field count is passed to the superclass, which uses it to size its tracking
   * of observed objects.
   */
  public FragCallHistoryCommonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout activityMain, CardView cardviewSearch, ToolbarWithBackOnlyBinding contentToolbar,
      EditText editText, ImageView ivCalender, ImageView ivDot, ImageView ivcancel,
      FastScrollRecyclerView recycleView, RelativeLayout relFilter, RelativeLayout relMain,
      RelativeLayout relSearch, ShimmerFrameLayout shimmerView, TextView tvNothing,
      View viewFilterApplied) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityMain = activityMain;
    this.cardviewSearch = cardviewSearch;
    this.contentToolbar = contentToolbar;
    this.editText = editText;
    this.ivCalender = ivCalender;
    this.ivDot = ivDot;
    this.ivcancel = ivcancel;
    this.recycleView = recycleView;
    this.relFilter = relFilter;
    this.relMain = relMain;
    this.relSearch = relSearch;
    this.shimmerView = shimmerView;
    this.tvNothing = tvNothing;
    this.viewFilterApplied = viewFilterApplied;
  }

  //initializing data binding
  public static FragCallHistoryCommonBinding bind(@NonNull View view) {
    // Wraps a view that was inflated from frag_call_history_common elsewhere, for example by a
    // fragment's own inflater call.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragCallHistoryCommonBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the helper built a binding for this layout id.
    return (FragCallHistoryCommonBinding)bind(component, view, R.layout.frag_call_history_common);
  }

  @NonNull
  public static FragCallHistoryCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root view comes back detached and the caller must attach it to a
    // hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragCallHistoryCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach set to false means the root's XML layout parameters are not
    // resolved against any container.
    return (FragCallHistoryCommonBinding)inflateInternal(inflater, R.layout.frag_call_history_common, null, false, component);
  }

  @NonNull
  public static FragCallHistoryCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Lets a fragment or adapter give the real container, so the root's layout parameters are
    // resolved against it. If attachToParent is true, the root is also added to that container.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragCallHistoryCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Every inflate overload ends here with the same layout id, so they differ only in parent,
    // attach flag and component.
    return (FragCallHistoryCommonBinding)inflateInternal(inflater, R.layout.frag_call_history_common, parent, attachToParent, component);
  }
}
