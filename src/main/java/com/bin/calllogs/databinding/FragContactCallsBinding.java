/*
 * Declares typed handles to the views of the frag_contact_calls layout: a search card with its
 * text field and icons, a filter icon and a list. It also offers static factories that inflate
 * that layout or wrap an existing view. Each factory sends the layout id to a ViewDataBinding
 * helper and casts the result. The final fields are filled by the concrete subclass through the
 * constructor, and the overloads without a component use DataBindingUtil's default component.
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
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;

/**
 * Abstract so the helper can return the concrete subclass. Widgets are reached through the public
 * final fields.
 */
public abstract class FragContactCallsBinding extends ViewDataBinding {

  @NonNull

  public final CardView cvSearch;

  @NonNull

  public final EditText editText;

  @NonNull

  public final ImageView ivFilter;

  @NonNull

  public final ImageView ivSearchIcon;

  @NonNull

  public final ImageView ivcancel;

  @NonNull

  public final RecyclerView recycleView;

  @NonNull

  public final RelativeLayout relSearch;

  /**
   * Stores each argument as given. The subclass must pass the views in this exact order.
   */
  public FragContactCallsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cvSearch, EditText editText, ImageView ivFilter, ImageView ivSearchIcon,
      ImageView ivcancel, RecyclerView recycleView, RelativeLayout relSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvSearch = cvSearch;
    this.editText = editText;
    this.ivFilter = ivFilter;
    this.ivSearchIcon = ivSearchIcon;
    this.ivcancel = ivcancel;
    this.recycleView = recycleView;
    this.relSearch = relSearch;
  }

  //initializing data binding
  public static FragContactCallsBinding bind(@NonNull View view) {
    // Wraps a view already inflated from frag_contact_calls.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragContactCallsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding produced is for this layout id.
    return (FragContactCallsBinding)bind(component, view, R.layout.frag_contact_calls);
  }

  @NonNull
  public static FragContactCallsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the caller must attach the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragContactCallsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragContactCallsBinding)inflateInternal(inflater, R.layout.frag_contact_calls, null, false, component);
  }

  @NonNull
  public static FragContactCallsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the container lets the root's layout parameters resolve against it. Attaching
    // happens only when attachToParent is true.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragContactCallsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Every inflate path ends here with the same layout id.
    return (FragContactCallsBinding)inflateInternal(inflater, R.layout.frag_contact_calls, parent, attachToParent, component);
  }
}
