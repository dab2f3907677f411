package com.bin.calllogs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;

/**
 * Binding for frag_top10_calls_layout. Only the list has an id; the toolbar above it is a child
 * fragment of the layout.
 */
public abstract class FragTop10CallsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycleView;

  /**
   * The subclass passes the view it found at slot 1.
   */
  public FragTop10CallsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recycleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycleView = recycleView;
  }

  @NonNull
  public static FragTop10CallsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragTop10CallsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragTop10CallsLayoutBinding>inflateInternal(inflater, R.layout.frag_top10_calls_layout, root, attachToRoot, component);
  }

  @NonNull
  public static FragTop10CallsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragTop10CallsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragTop10CallsLayoutBinding>inflateInternal(inflater, R.layout.frag_top10_calls_layout, null, false, component);
  }

  public static FragTop10CallsLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragTop10CallsLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a frag_top10_calls_layout layout: the layout id picks the binding class.
    return (FragTop10CallsLayoutBinding)bind(component, view, R.layout.frag_top10_calls_layout);
  }
}
