/*
 * Binding base for the frag_add_notes layout. It is an abstract ViewDataBinding with final
 * references to 29 views, among them two EditTexts, a RecyclerView, a Toolbar and a ProgressBar,
 * each assigned once by the constructor. The static factories resolve the layout by
 * R.layout.frag_add_notes, use DataBindingUtil's default component when none is passed, and cast
 * the library's result to this type.
 */
package com.bin.calllogs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;

public abstract class FragAddNotesBinding extends ViewDataBinding {
  @NonNull
  public final CardView cvGraph;

  @NonNull
  public final CardView cvSearch;

  /**
   * editText and etTag are both EditText, so only their position in the constructor tells them
   * apart.
   */
  @NonNull
  public final EditText editText;

  @NonNull
  public final EditText etTag;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivCall;

  @NonNull
  public final ImageView ivCallType;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final ImageView ivcancel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final RelativeLayout relImage;

  @NonNull
  public final RelativeLayout relName;

  @NonNull
  public final RelativeLayout relNotes;

  @NonNull
  public final RelativeLayout relNumber;

  @NonNull
  public final RelativeLayout relSearch;

  @NonNull
  public final RelativeLayout relTag;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNameSymbol;

  @NonNull
  public final TextView tvNumber;

  /**
   * tvRight is typed Button, unlike the TextView fields around it. Because Button extends
   * TextView, TextView methods still work on it.
   */
  @NonNull
  public final Button tvRight;

  @NonNull
  public final TextView tvSIM;

  @NonNull
  public final TextView tvTagsLeval;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters are taken positionally in field order. Several neighbours share a type (six
   * RelativeLayouts, six ImageViews, nine TextViews, two CardViews), so a swapped argument
   * compiles but binds the wrong view.
   */
  public FragAddNotesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cvGraph, CardView cvSearch, EditText editText, EditText etTag, ImageView imageView,
      ImageView ivCall, ImageView ivCallType, ImageView ivLeft, ImageView ivVoice,
      ImageView ivcancel, ProgressBar progressBar, RecyclerView recycleView,
      RelativeLayout relImage, RelativeLayout relName, RelativeLayout relNotes,
      RelativeLayout relNumber, RelativeLayout relSearch, RelativeLayout relTag, Toolbar toolbar,
      TextView tvDate, TextView tvDuration, TextView tvName, TextView tvNameSymbol,
      TextView tvNumber, Button tvRight, TextView tvSIM, TextView tvTagsLeval, TextView tvTime,
      TextView tvTitle) {
    // _localFieldCount sizes ViewDataBinding's table of observed local fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.cvGraph = cvGraph;
    this.cvSearch = cvSearch;
    this.editText = editText;
    this.etTag = etTag;
    this.imageView = imageView;
    this.ivCall = ivCall;
    this.ivCallType = ivCallType;
    this.ivLeft = ivLeft;
    this.ivVoice = ivVoice;
    this.ivcancel = ivcancel;
    this.progressBar = progressBar;
    this.recycleView = recycleView;
    this.relImage = relImage;
    this.relName = relName;
    this.relNotes = relNotes;
    this.relNumber = relNumber;
    this.relSearch = relSearch;
    this.relTag = relTag;
    this.toolbar = toolbar;
    this.tvDate = tvDate;
    this.tvDuration = tvDuration;
    this.tvName = tvName;
    this.tvNameSymbol = tvNameSymbol;
    this.tvNumber = tvNumber;
    this.tvRight = tvRight;
    this.tvSIM = tvSIM;
    this.tvTagsLeval = tvTagsLeval;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  /**
   * Wraps a view already inflated from frag_add_notes, using the default binding component.
   */
  public static FragAddNotesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragAddNotesBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding.bind keyed by the layout id. The cast assumes the binding found
    // for that id is this type.
    return (FragAddNotesBinding)bind(component, view, R.layout.frag_add_notes);
  }

  @NonNull
  public static FragAddNotesBinding inflate(@NonNull LayoutInflater inflater) {
    // Chains to the (inflater, component) overload, which inflates with a null parent and without
    // attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragAddNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same as the four-argument form, filled in with the default component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragAddNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // When attachToParent is false, parent only supplies layout parameters, and the caller adds
    // the root later.
    return (FragAddNotesBinding)inflateInternal(inflater, R.layout.frag_add_notes, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static FragAddNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the root's layout parameters from a container are not applied.
    return (FragAddNotesBinding)inflateInternal(inflater, R.layout.frag_add_notes, null, false, component);
  }
}
