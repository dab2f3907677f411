package com.bin.calllogs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;

/**
 * Binding for frag_backup_local, the list of local backups with its create and restore buttons.
 * The adapter of the list also writes the upload icon and message.
 */
public abstract class FragBackupLocalBinding extends ViewDataBinding {
  @NonNull
  public final Button btCreateBackup;

  @NonNull
  public final Button btRestore;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivUploadIcon;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView tvNoMessage;

  @NonNull
  public final TextView tvUploadMessage;

  /**
   * Arguments follow the alphabetical field order, not the layout order. Both buttons, both
   * ImageViews and the three TextViews share types, so a swapped pair compiles but binds the wrong view.
   */
  public FragBackupLocalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btCreateBackup, Button btRestore, ImageView ivBack, ImageView ivUploadIcon,
      RecyclerView recycleView, TextView tvNoMessage, TextView tvUploadMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btCreateBackup = btCreateBackup;
    this.btRestore = btRestore;
    this.ivBack = ivBack;
    this.ivUploadIcon = ivUploadIcon;
    this.recycleView = recycleView;
    this.tvNoMessage = tvNoMessage;
    this.tvUploadMessage = tvUploadMessage;
  }

  @NonNull
  public static FragBackupLocalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragBackupLocalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragBackupLocalBinding>inflateInternal(inflater, R.layout.frag_backup_local, root, attachToRoot, component);
  }

  @NonNull
  public static FragBackupLocalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragBackupLocalBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragBackupLocalBinding>inflateInternal(inflater, R.layout.frag_backup_local, null, false, component);
  }

  public static FragBackupLocalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragBackupLocalBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a frag_backup_local layout: the layout id picks the binding class.
    return (FragBackupLocalBinding)bind(component, view, R.layout.frag_backup_local);
  }
}
