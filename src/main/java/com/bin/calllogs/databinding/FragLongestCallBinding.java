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

import com.bin.calllogs.R;

/**
 * Binding for frag_longest_call: the caller, the type, date, time and duration of the longest
 * call, and the call, message and WhatsApp actions. The toolbar is a child fragment of the layout.
 */
public abstract class FragLongestCallBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCall;

  @NonNull
  public final ImageView ivMessage;

  @NonNull
  public final ImageView ivWhats;

  @NonNull
  public final TextView tvCallType;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDutation;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNameSymbol;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvTime;

  /**
   * Arguments follow the alphabetical field order (tvDutation is spelled as in the layout). The
   * seven TextViews share a type, so a swapped pair compiles but shows a value in the wrong place.
   */
  public FragLongestCallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCall, ImageView ivMessage, ImageView ivWhats, TextView tvCallType,
      TextView tvDate, TextView tvDutation, TextView tvName, TextView tvNameSymbol,
      TextView tvNumber, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCall = ivCall;
    this.ivMessage = ivMessage;
    this.ivWhats = ivWhats;
    this.tvCallType = tvCallType;
    this.tvDate = tvDate;
    this.tvDutation = tvDutation;
    this.tvName = tvName;
    this.tvNameSymbol = tvNameSymbol;
    this.tvNumber = tvNumber;
    this.tvTime = tvTime;
  }

  @NonNull
  public static FragLongestCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragLongestCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragLongestCallBinding>inflateInternal(inflater, R.layout.frag_longest_call, root, attachToRoot, component);
  }

  @NonNull
  public static FragLongestCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragLongestCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragLongestCallBinding>inflateInternal(inflater, R.layout.frag_longest_call, null, false, component);
  }

  public static FragLongestCallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragLongestCallBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a frag_longest_call layout: the layout id picks the binding class.
    return (FragLongestCallBinding)bind(component, view, R.layout.frag_longest_call);
  }
}
