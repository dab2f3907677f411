package com.bin.calllogs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bin.calllogs.R;

/**
 * Binding for frag_settings_addnotes: which calls get the notes prompt (radio1 to radio5 in
 * radioGroup1) and how it is shown (radioUi1 notification, radioUi2 popup). The toolbar is a child
 * fragment of the layout.
 */
public abstract class FragSettingsAddnotesBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton radio1;

  @NonNull
  public final RadioButton radio2;

  @NonNull
  public final RadioButton radio3;

  @NonNull
  public final RadioButton radio4;

  @NonNull
  public final RadioButton radio5;

  @NonNull
  public final RadioGroup radioGroup1;

  @NonNull
  public final RadioButton radioUi1;

  @NonNull
  public final RadioButton radioUi2;

  @NonNull
  public final Button tvContinue;

  /**
   * Arguments follow the alphabetical field order. All seven RadioButtons share a type, so a
   * swapped pair compiles but saves the wrong choice.
   */
  public FragSettingsAddnotesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton radio1, RadioButton radio2, RadioButton radio3, RadioButton radio4,
      RadioButton radio5, RadioGroup radioGroup1, RadioButton radioUi1, RadioButton radioUi2,
      Button tvContinue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radio1 = radio1;
    this.radio2 = radio2;
    this.radio3 = radio3;
    this.radio4 = radio4;
    this.radio5 = radio5;
    this.radioGroup1 = radioGroup1;
    this.radioUi1 = radioUi1;
    this.radioUi2 = radioUi2;
    this.tvContinue = tvContinue;
  }

  @NonNull
  public static FragSettingsAddnotesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragSettingsAddnotesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragSettingsAddnotesBinding>inflateInternal(inflater, R.layout.frag_settings_addnotes, root, attachToRoot, component);
  }

  @NonNull
  public static FragSettingsAddnotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragSettingsAddnotesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragSettingsAddnotesBinding>inflateInternal(inflater, R.layout.frag_settings_addnotes, null, false, component);
  }

  public static FragSettingsAddnotesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragSettingsAddnotesBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a frag_settings_addnotes layout: the layout id picks the binding class.
    return (FragSettingsAddnotesBinding)bind(component, view, R.layout.frag_settings_addnotes);
  }
}
