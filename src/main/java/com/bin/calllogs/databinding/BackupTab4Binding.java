/*
 * Gives typed access to seven id-bearing views of the backup_tab4 layout: two card views, two
 * image views, two relative layouts and a text view. The inflate overloads create a new view tree,
 * and the bind overloads attach to an existing one. Both reach ViewDataBinding with
 * R.layout.backup_tab4 and an optional binding component. The registered subclass then supplies
 * the views to the constructor.
 */
package com.bin.calllogs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bin.calllogs.R;

@SuppressWarnings("unchecked")
public abstract class BackupTab4Binding extends ViewDataBinding {

  @NonNull
  public final RelativeLayout adView;

  @NonNull
  public final CardView cvCloud;

  @NonNull
  public final CardView cvLocal;

  @NonNull
  public final ImageView ivForward;

  @NonNull
  public final ImageView ivForward2;

  @NonNull
  public final RelativeLayout relAdmobBanner;

  @NonNull
  public final TextView tvDescription;

  /**
   * Each field is final and set once here, in parameter order. adView and relAdmobBanner are both
   * RelativeLayouts, so swapping their arguments would compile without error.
   */
  public BackupTab4Binding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout adView, CardView cvCloud, CardView cvLocal, ImageView ivForward,
      ImageView ivForward2, RelativeLayout relAdmobBanner, TextView tvDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adView = adView;
    this.cvCloud = cvCloud;
    this.cvLocal = cvLocal;
    this.ivForward = ivForward;
    this.ivForward2 = ivForward2;
    this.relAdmobBanner = relAdmobBanner;
    this.tvDescription = tvDescription;
  }

  @NonNull
  public static BackupTab4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BackupTab4Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // This falls back to DataBindingUtil's default component, which may be null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BackupTab4Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BackupTab4Binding>inflateInternal(inflater, R.layout.backup_tab4, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static BackupTab4Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflating without a parent means the root's layout params are not resolved against any
    // container.
    return ViewDataBinding.<BackupTab4Binding>inflateInternal(inflater, R.layout.backup_tab4, null, false, component);
  }

  public static BackupTab4Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BackupTab4Binding bind(@NonNull View view, @Nullable Object component) {
    return (BackupTab4Binding)bind(component, view, R.layout.backup_tab4);
  }
}
