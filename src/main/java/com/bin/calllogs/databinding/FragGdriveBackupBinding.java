/*
 * Exposes the views of the frag_gdrive_backup layout that have ids, and the nested toolbar3
 * binding, as public final fields. It also offers static entry points that either inflate that
 * layout or bind a view that is already inflated. Every factory ends in one of two library calls
 * keyed by R.layout.frag_gdrive_backup: inflateInternal for new views, or bind for existing ones.
 * The overloads without a component argument pass DataBindingUtil's default component.
 * FragGdriveBackupBindingImpl finds the views and hands them to the constructor, and the fields
 * never change after that.
 */
package com.bin.calllogs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;

public abstract class FragGdriveBackupBinding extends ViewDataBinding {
  @NonNull
  public final Button btLogin;

  /**
   * Holds the binding of the included toolbar3 layout, not a View, so the toolbar's widgets are
   * reached through this object.
   */
  @NonNull
  public final Toolbar3Binding contentToolbar;

  @NonNull
  public final CardView cvCard2;

  @NonNull
  public final ImageView ivBackupPreview;

  @NonNull
  public final ImageView ivDrivePreview;

  @NonNull
  public final ImageView ivLogo2;

  @NonNull
  public final ImageView ivSettings;

  @NonNull
  public final LinearLayout linerNoData;

  @NonNull
  public final LinearLayout llBody;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final RelativeLayout relGoogleSignIn;

  @NonNull
  public final RelativeLayout rlLoginDetails;

  @NonNull
  public final Spinner spBackup;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvLastBackup;

  @NonNull
  public final TextView tvLastBackupLevel;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNothing;

  @NonNull
  public final TextView tvTitle;

  /**
   * Passes the component, root and count of observed local fields to ViewDataBinding, then stores
   * each view. The caller must supply arguments in exactly this order: several parameters share a
   * type, such as the four ImageViews, so a swap would still compile but would wire the wrong
   * widget.
   */
  public FragGdriveBackupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btLogin, Toolbar3Binding contentToolbar, CardView cvCard2,
      ImageView ivBackupPreview, ImageView ivDrivePreview, ImageView ivLogo2, ImageView ivSettings,
      LinearLayout linerNoData, LinearLayout llBody, RecyclerView recycleView,
      RelativeLayout relGoogleSignIn, RelativeLayout rlLoginDetails, Spinner spBackup,
      TextView tvDescription, TextView tvEmail, TextView tvLastBackup, TextView tvLastBackupLevel,
      TextView tvLogout, TextView tvName, TextView tvNothing, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btLogin = btLogin;
    this.contentToolbar = contentToolbar;
    this.cvCard2 = cvCard2;
    this.ivBackupPreview = ivBackupPreview;
    this.ivDrivePreview = ivDrivePreview;
    this.ivLogo2 = ivLogo2;
    this.ivSettings = ivSettings;
    this.linerNoData = linerNoData;
    this.llBody = llBody;
    this.recycleView = recycleView;
    this.relGoogleSignIn = relGoogleSignIn;
    this.rlLoginDetails = rlLoginDetails;
    this.spBackup = spBackup;
    this.tvDescription = tvDescription;
    this.tvEmail = tvEmail;
    this.tvLastBackup = tvLastBackup;
    this.tvLastBackupLevel = tvLastBackupLevel;
    this.tvLogout = tvLogout;
    this.tvName = tvName;
    this.tvNothing = tvNothing;
    this.tvTitle = tvTitle;
  }

  /**
   * Wraps a view that was already inflated from frag_gdrive_backup, using the default binding
   * component.
   */
  public static FragGdriveBackupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates a new copy of the layout. With attachToRoot true the result is also added to root;
   * otherwise root only supplies layout parameters and may be null.
   */
  @NonNull
  public static FragGdriveBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Explicit-component form of bind. The cast is needed because the library call returns a general
   * ViewDataBinding.
   */
  @Deprecated
  public static FragGdriveBackupBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragGdriveBackupBinding)bind(component, view, R.layout.frag_gdrive_backup);
  }

  @Deprecated
  @NonNull
  public static FragGdriveBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixed here is what ties this factory to the frag_gdrive_backup layout.
    return (FragGdriveBackupBinding)ViewDataBinding.inflateInternal(inflater, R.layout.frag_gdrive_backup, root, attachToRoot, component);
  }

  @NonNull
  public static FragGdriveBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with a null root and attachToRoot false, so the caller must add the returned root
   * view to a parent itself.
   */
  @Deprecated
  @NonNull
  public static FragGdriveBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragGdriveBackupBinding)ViewDataBinding.inflateInternal(inflater, R.layout.frag_gdrive_backup, null, false, component);
  }
}
