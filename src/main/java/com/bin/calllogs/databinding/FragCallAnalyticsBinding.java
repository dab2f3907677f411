package com.bin.calllogs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bin.calllogs.R;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for frag_call_analytics: the date range, the pie chart with its legend list, and the
 * summary and analysis grids, which are the two pages of the pager. Both toolbars are included
 * layouts with bindings of their own.
 */
public abstract class FragCallAnalyticsBinding extends ViewDataBinding {
  @NonNull
  public final PieChart chart1;

  @NonNull
  public final ToolbarWithHomebackBinding contentToolbar;

  @NonNull
  public final ToolbarWithBackOnlyBinding contentToolbarBackOnly;

  @NonNull
  public final CardView cvSecondCard;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final RecyclerView recycleView2;

  @NonNull
  public final RecyclerView recycleView3;

  @NonNull
  public final RecyclerView rvPieChat;

  @NonNull
  public final Spinner spDate;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvNothing;

  /**
   * Arguments follow the alphabetical field order. The four RecyclerViews share a type, so swapping
   * two compiles but fills the wrong list; recycleView3 is pager page 0 and recycleView2 page 1.
   */
  public FragCallAnalyticsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PieChart chart1, ToolbarWithHomebackBinding contentToolbar,
      ToolbarWithBackOnlyBinding contentToolbarBackOnly, CardView cvSecondCard, ViewPager pager,
      RecyclerView recycleView2, RecyclerView recycleView3, RecyclerView rvPieChat, Spinner spDate,
      TabLayout tabLayout, TextView tvDate, TextView tvNothing) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chart1 = chart1;
    this.contentToolbar = contentToolbar;
    this.contentToolbarBackOnly = contentToolbarBackOnly;
    this.cvSecondCard = cvSecondCard;
    this.pager = pager;
    this.recycleView2 = recycleView2;
    this.recycleView3 = recycleView3;
    this.rvPieChat = rvPieChat;
    this.spDate = spDate;
    this.tabLayout = tabLayout;
    this.tvDate = tvDate;
    this.tvNothing = tvNothing;
  }

  @NonNull
  public static FragCallAnalyticsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragCallAnalyticsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragCallAnalyticsBinding>inflateInternal(inflater, R.layout.frag_call_analytics, root, attachToRoot, component);
  }

  @NonNull
  public static FragCallAnalyticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragCallAnalyticsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragCallAnalyticsBinding>inflateInternal(inflater, R.layout.frag_call_analytics, null, false, component);
  }

  public static FragCallAnalyticsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragCallAnalyticsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a frag_call_analytics layout: the layout id picks the binding class.
    return (FragCallAnalyticsBinding)bind(component, view, R.layout.frag_call_analytics);
  }
}
