/*
 * Holds typed references to the 35 id-bearing views of the add_notes_tags_activity layout. These
 * range from image views, text views and one Button to linear and relative layouts, two card
 * views, two edit texts, a check box, a progress bar and a recycler view. The inflate overloads
 * load a new view tree, and the bind overloads attach to an already inflated root. Every path ends
 * in ViewDataBinding with this layout's resource id, and the registered subclass fills the fields
 * through the constructor.
 */
package com.bin.calllogs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;

@SuppressWarnings("unchecked")
public abstract class AddNotesTagsActivityBinding extends ViewDataBinding {

  @NonNull
  public final CheckBox cbShowSugesstions;

  @NonNull
  public final CardView cvGraph;

  @NonNull
  public final CardView cvSearch;

  /**
   * editText and etTag are two separate EditText views, which the subclass takes from slots 26 and
   * 31.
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
  public final ImageView ivCopyNumber;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivMessage;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final ImageView ivWhats;

  @NonNull
  public final ImageView ivcancel;

  /**
   * This is the root LinearLayout of the layout; the subclass takes it from slot 0 of the bound
   * view array.
   */
  @NonNull
  public final LinearLayout linerMain;

  @NonNull
  public final LinearLayout llCall;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llDuration;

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
  public final RelativeLayout relSearch;

  @NonNull
  public final RelativeLayout relTag;

  @NonNull
  public final RelativeLayout relToolbar;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNameSymbol;

  @NonNull
  public final TextView tvNumber;

  /**
   * This field is typed as a Button, unlike the other tv-prefixed fields, which are TextViews.
   * Button extends TextView, so the text calls still apply.
   */
  @NonNull
  public final Button tvRight;

  @NonNull
  public final TextView tvSIM;

  @NonNull
  public final TextView tvTagsLeval;

  @NonNull
  public final TextView tvTitle;

  /**
   * The thirty-five view parameters are assigned in declaration order. Many share a type, so
   * swapping two arguments of the same type still compiles but puts a view in the wrong field. The
   * subclass call must therefore match this order exactly.
   */
  public AddNotesTagsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbShowSugesstions, CardView cvGraph, CardView cvSearch, EditText editText,
      EditText etTag, ImageView imageView, ImageView ivCall, ImageView ivCallType,
      ImageView ivCopyNumber, ImageView ivDelete, ImageView ivLeft, ImageView ivMessage,
      ImageView ivVoice, ImageView ivWhats, ImageView ivcancel, LinearLayout linerMain,
      LinearLayout llCall, LinearLayout llContent, LinearLayout llDuration,
      ProgressBar progressBar, RecyclerView recycleView, RelativeLayout relImage,
      RelativeLayout relName, RelativeLayout relNotes, RelativeLayout relSearch,
      RelativeLayout relTag, RelativeLayout relToolbar, TextView tvDuration, TextView tvName,
      TextView tvNameSymbol, TextView tvNumber, Button tvRight, TextView tvSIM,
      TextView tvTagsLeval, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbShowSugesstions = cbShowSugesstions;
    this.cvGraph = cvGraph;
    this.cvSearch = cvSearch;
    this.editText = editText;
    this.etTag = etTag;
    this.imageView = imageView;
    this.ivCall = ivCall;
    this.ivCallType = ivCallType;
    this.ivCopyNumber = ivCopyNumber;
    this.ivDelete = ivDelete;
    this.ivLeft = ivLeft;
    this.ivMessage = ivMessage;
    this.ivVoice = ivVoice;
    this.ivWhats = ivWhats;
    this.ivcancel = ivcancel;
    this.linerMain = linerMain;
    this.llCall = llCall;
    this.llContent = llContent;
    this.llDuration = llDuration;
    this.progressBar = progressBar;
    this.recycleView = recycleView;
    this.relImage = relImage;
    this.relName = relName;
    this.relNotes = relNotes;
    this.relSearch = relSearch;
    this.relTag = relTag;
    this.relToolbar = relToolbar;
    this.tvDuration = tvDuration;
    this.tvName = tvName;
    this.tvNameSymbol = tvNameSymbol;
    this.tvNumber = tvNumber;
    this.tvRight = tvRight;
    this.tvSIM = tvSIM;
    this.tvTagsLeval = tvTagsLeval;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static AddNotesTagsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates to the two-argument form, which inflates with no parent and attachToRoot
    // false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AddNotesTagsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; the binding is returned in both
    // cases.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddNotesTagsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Loads R.layout.add_notes_tags_activity and returns the binding created for it. The component
    // is annotated @Nullable and may be null.
    return ViewDataBinding.<AddNotesTagsActivityBinding>inflateInternal(inflater, R.layout.add_notes_tags_activity, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static AddNotesTagsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AddNotesTagsActivityBinding>inflateInternal(inflater, R.layout.add_notes_tags_activity, null, false, component);
  }

  public static AddNotesTagsActivityBinding bind(@NonNull View view) {
    // Attaches to a view already inflated from this layout instead of inflating a new tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddNotesTagsActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id: ViewDataBinding.bind returns the binding registered for
    // R.layout.add_notes_tags_activity.
    return (AddNotesTagsActivityBinding)bind(component, view, R.layout.add_notes_tags_activity);
  }
}
