/*
 * Gives typed access to the views of the frag_gdrive_settings layout that have ids, plus the
 * nested toolbar3 binding. Each is held in a public final field set once by the constructor. The
 * static factories either inflate R.layout.frag_gdrive_settings through
 * ViewDataBinding.inflateInternal or wrap an existing view through bind. Overloads that take no
 * component use DataBindingUtil.getDefaultComponent(), and the deprecated ones take an explicit
 * component. FragGdriveSettingsBindingImpl finds the 35 views and the toolbar binding and passes
 * them to the constructor.
 */
package com.bin.calllogs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bin.calllogs.R;

public abstract class FragGdriveSettingsBinding extends ViewDataBinding {
  @NonNull
  public final Button btBackup;

  @NonNull
  public final Button btLogin;

  /**
   * Holds the binding of the included toolbar3 layout, not a View; toolbar widgets are reached
   * through it.
   */
  @NonNull
  public final Toolbar3Binding contentToolbar;

  @NonNull
  public final CardView cvCard2;

  @NonNull
  public final CardView cvMultiPhoneDataSync;

  @NonNull
  public final ImageView ivForwardMultiAccount;

  @NonNull
  public final ImageView ivLogo2;

  @NonNull
  public final ImageView ivMultiPhoneDataSync;

  @NonNull
  public final ImageView ivTimeDropDown;

  @NonNull
  public final LinearLayout llAutoBody;

  @NonNull
  public final LinearLayout llAutoSettings;

  @NonNull
  public final LinearLayout llBody;

  @NonNull
  public final LinearLayout llChangeAccount;

  @NonNull
  public final LinearLayout llLastBackup;

  @NonNull
  public final LinearLayout llTime;

  @NonNull
  public final RelativeLayout relBackupTime;

  @NonNull
  public final RelativeLayout relGoogleSignIn;

  @NonNull
  public final RelativeLayout rlLoginDetails;

  @NonNull
  public final RelativeLayout rlMultiPhoneDataSync;

  /**
   * Declared as SwitchCompat, so its checked state is read and set with that class's API.
   */
  @NonNull
  public final SwitchCompat scAutomatic;

  /**
   * Declared as AppCompatSpinner rather than the platform Spinner used by the backup layout's
   * binding.
   */
  @NonNull
  public final AppCompatSpinner spBackup;

  @NonNull
  public final AppCompatSpinner spCalls;

  @NonNull
  public final TextView tvActive;

  @NonNull
  public final TextView tvCall;

  @NonNull
  public final TextView tvChangeAccount;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvLastBackup;

  @NonNull
  public final TextView tvLastBackupLevel;

  @NonNull
  public final TextView tvName;

  /**
   * Declared as Button even though the other tv-prefixed fields are TextViews; code that uses it
   * can rely on Button.
   */
  @NonNull
  public final Button tvSubmit;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeLevel;

  @NonNull
  public final TextView tvTitle;

  /**
   * Forwards the component, root and observed-field count to ViewDataBinding, then stores the
   * views. The caller must keep this exact argument order: several parameters share a type, such
   * as the six LinearLayouts or the Button trio btBackup, btLogin and tvSubmit, so a swap would
   * compile but would wire the wrong widget.
   */
  public FragGdriveSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btBackup, Button btLogin, Toolbar3Binding contentToolbar, CardView cvCard2,
      CardView cvMultiPhoneDataSync, ImageView ivForwardMultiAccount, ImageView ivLogo2,
      ImageView ivMultiPhoneDataSync, ImageView ivTimeDropDown, LinearLayout llAutoBody,
      LinearLayout llAutoSettings, LinearLayout llBody, LinearLayout llChangeAccount,
      LinearLayout llLastBackup, LinearLayout llTime, RelativeLayout relBackupTime,
      RelativeLayout relGoogleSignIn, RelativeLayout rlLoginDetails,
      RelativeLayout rlMultiPhoneDataSync, SwitchCompat scAutomatic,
      AppCompatSpinner spBackup, AppCompatSpinner spCalls, TextView tvActive, TextView tvCall,
      TextView tvChangeAccount, TextView tvDate, TextView tvDescription, TextView tvEmail,
      TextView tvLastBackup, TextView tvLastBackupLevel, TextView tvName, Button tvSubmit,
      TextView tvTime, TextView tvTimeLevel, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btBackup = btBackup;
    this.btLogin = btLogin;
    this.contentToolbar = contentToolbar;
    this.cvCard2 = cvCard2;
    this.cvMultiPhoneDataSync = cvMultiPhoneDataSync;
    this.ivForwardMultiAccount = ivForwardMultiAccount;
    this.ivLogo2 = ivLogo2;
    this.ivMultiPhoneDataSync = ivMultiPhoneDataSync;
    this.ivTimeDropDown = ivTimeDropDown;
    this.llAutoBody = llAutoBody;
    this.llAutoSettings = llAutoSettings;
    this.llBody = llBody;
    this.llChangeAccount = llChangeAccount;
    this.llLastBackup = llLastBackup;
    this.llTime = llTime;
    this.relBackupTime = relBackupTime;
    this.relGoogleSignIn = relGoogleSignIn;
    this.rlLoginDetails = rlLoginDetails;
    this.rlMultiPhoneDataSync = rlMultiPhoneDataSync;
    this.scAutomatic = scAutomatic;
    this.spBackup = spBackup;
    this.spCalls = spCalls;
    this.tvActive = tvActive;
    this.tvCall = tvCall;
    this.tvChangeAccount = tvChangeAccount;
    this.tvDate = tvDate;
    this.tvDescription = tvDescription;
    this.tvEmail = tvEmail;
    this.tvLastBackup = tvLastBackup;
    this.tvLastBackupLevel = tvLastBackupLevel;
    this.tvName = tvName;
    this.tvSubmit = tvSubmit;
    this.tvTime = tvTime;
    this.tvTimeLevel = tvTimeLevel;
    this.tvTitle = tvTitle;
  }

  /**
   * Wraps a view already inflated from frag_gdrive_settings, using the default component.
   */
  public static FragGdriveSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates a new copy of the layout. With attachToRoot true the view is also added to root;
   * otherwise root only supplies layout parameters.
   */
  @NonNull
  public static FragGdriveSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Explicit-component form of bind. The result is cast because the library returns a general
   * ViewDataBinding.
   */
  @Deprecated
  public static FragGdriveSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragGdriveSettingsBinding)bind(component, view, R.layout.frag_gdrive_settings);
  }

  @Deprecated
  @NonNull
  public static FragGdriveSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The fixed layout id here ties this factory to frag_gdrive_settings.
    return (FragGdriveSettingsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.frag_gdrive_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragGdriveSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with a null parent and attachToRoot false; the caller must attach the returned root
   * view itself.
   */
  @Deprecated
  @NonNull
  public static FragGdriveSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragGdriveSettingsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.frag_gdrive_settings, null, false, component);
  }
}
