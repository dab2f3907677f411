/*
 * Binds the dash_board_activity layout. It is an abstract ViewDataBinding that holds one final,
 * non-null reference for each of 29 views with ids, so callers reach those views through fields
 * instead of looking them up by id. Every static bind and inflate overload ends in the library's
 * bind or inflateInternal call with R.layout.dash_board_activity and casts the result to this
 * type. When no component is given, DataBindingUtil's default component is used. A subclass such
 * as DashBoardActivityBindingImpl finds the views and hands them to the constructor, which only
 * stores them.
 */
package com.bin.calllogs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bin.calllogs.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class DashBoardActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarToolbar;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final CardView cvCard;

  @NonNull
  public final FloatingActionButton floatingDailopad;

  @NonNull
  public final ImageView ivDeleteCall;

  @NonNull
  public final ImageView ivExcelDownload;

  @NonNull
  public final ImageView ivMenu1;

  @NonNull
  public final ImageView ivMenu2;

  @NonNull
  public final ImageView ivMenu3;

  @NonNull
  public final ImageView ivMenu4;

  @NonNull
  public final ImageView ivMenu5;

  @NonNull
  public final ImageView ivPdfDownload;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llFbBannerView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * relAdmobBanner and relBannerAdmob are two distinct views. The subclass fills them from
   * separate slots, 29 and 27, so swapping them would compile but wire the wrong view.
   */
  @NonNull
  public final RelativeLayout relAdmobBanner;

  @NonNull
  public final RelativeLayout relBannerAdmob;

  @NonNull
  public final LinearLayout relMenu1;

  @NonNull
  public final LinearLayout relMenu2;

  @NonNull
  public final LinearLayout relMenu3;

  @NonNull
  public final LinearLayout relMenu4;

  @NonNull
  public final LinearLayout relMenu5;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvMenu1;

  @NonNull
  public final TextView tvMenu2;

  @NonNull
  public final TextView tvMenu3;

  @NonNull
  public final TextView tvMenu4;

  @NonNull
  public final TextView tvMenu5;

  @NonNull
  public final TextView tvToolbarTitle;

  /**
   * Views arrive positionally, in the same order as the fields. Many neighbours share a type (five
   * ImageViews in a row, five LinearLayouts, five TextViews), so a caller that swaps two of them
   * compiles but binds the wrong view. _localFieldCount goes to ViewDataBinding, which uses it to
   * size its table of observed local fields.
   */
  public DashBoardActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarToolbar, FrameLayout contentFrame, CardView cvCard,
      FloatingActionButton floatingDailopad, ImageView ivDeleteCall, ImageView ivExcelDownload,
      ImageView ivMenu1, ImageView ivMenu2, ImageView ivMenu3, ImageView ivMenu4,
      ImageView ivMenu5, ImageView ivPdfDownload, LinearLayout llBottom,
      LinearLayout llFbBannerView, ProgressBar progressBar, RelativeLayout relAdmobBanner,
      RelativeLayout relBannerAdmob, LinearLayout relMenu1, LinearLayout relMenu2,
      LinearLayout relMenu3, LinearLayout relMenu4, LinearLayout relMenu5, Toolbar toolbar,
      TextView tvMenu1, TextView tvMenu2, TextView tvMenu3, TextView tvMenu4, TextView tvMenu5,
      TextView tvToolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarToolbar = appBarToolbar;
    this.contentFrame = contentFrame;
    this.cvCard = cvCard;
    this.floatingDailopad = floatingDailopad;
    this.ivDeleteCall = ivDeleteCall;
    this.ivExcelDownload = ivExcelDownload;
    this.ivMenu1 = ivMenu1;
    this.ivMenu2 = ivMenu2;
    this.ivMenu3 = ivMenu3;
    this.ivMenu4 = ivMenu4;
    this.ivMenu5 = ivMenu5;
    this.ivPdfDownload = ivPdfDownload;
    this.llBottom = llBottom;
    this.llFbBannerView = llFbBannerView;
    this.progressBar = progressBar;
    this.relAdmobBanner = relAdmobBanner;
    this.relBannerAdmob = relBannerAdmob;
    this.relMenu1 = relMenu1;
    this.relMenu2 = relMenu2;
    this.relMenu3 = relMenu3;
    this.relMenu4 = relMenu4;
    this.relMenu5 = relMenu5;
    this.toolbar = toolbar;
    this.tvMenu1 = tvMenu1;
    this.tvMenu2 = tvMenu2;
    this.tvMenu3 = tvMenu3;
    this.tvMenu4 = tvMenu4;
    this.tvMenu5 = tvMenu5;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  /**
   * Wraps a view that was already inflated from dash_board_activity, using the app's default
   * binding component. The lookup is keyed by that layout id.
   */
  public static DashBoardActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DashBoardActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding.bind with the layout id. The cast assumes the binding
    // registered for that id is this type.
    return (DashBoardActivityBinding)bind(component, view, R.layout.dash_board_activity);
  }

  @NonNull
  public static DashBoardActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Chains to the (inflater, component) overload, which passes a null parent and false for
    // attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DashBoardActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same as the four-argument form, filled in with the default component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DashBoardActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // With attachToParent false, parent only supplies layout parameters, and the caller must add
    // the returned root itself. With true, the root is added to parent during inflation.
    return (DashBoardActivityBinding)inflateInternal(inflater, R.layout.dash_board_activity, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static DashBoardActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent here, so no container layout parameters are applied to the root and it
    // stays unattached.
    return (DashBoardActivityBinding)inflateInternal(inflater, R.layout.dash_board_activity, null, false, component);
  }
}
