/*
 * Holds typed references to the fifteen id-bearing views of the permission_activity layout, so
 * screen code reads them as fields instead of looking them up. Every static bind and inflate
 * factory ends in ViewDataBinding.bind or inflateInternal with that layout resource and casts the
 * result to this type. The overloads without a binding component fill in
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated ones.
 */
package com.bin.calllogs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bin.calllogs.R;

public abstract class PermissionActivityBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.CheckBox checkbox9;
    @NonNull
    public final android.widget.ImageView image3;
    @NonNull
    public final android.widget.ImageView image4;
    @NonNull
    public final android.widget.ImageView ivNotification;
    @NonNull
    public final android.widget.ImageView ivReadState;
    @NonNull
    public final android.widget.LinearLayout linerMain;
    @NonNull
    public final android.widget.ProgressBar pbLoader;
    @NonNull
    public final android.widget.RelativeLayout relNotification;
    @NonNull
    public final android.widget.TextView tvCalls;
    /**
     * Typed as Button while the other labels are TextViews, so callers get Button methods without
     * casting.
     */
    @NonNull
    public final Button tvContinue;
    @NonNull
    public final android.widget.TextView tvNotification;
    @NonNull
    public final android.widget.TextView tvPermission;
    @NonNull
    public final android.widget.TextView tvReadPhoneState;
    @NonNull
    public final android.widget.TextView tvReadPrivacy;
    @NonNull
    public final android.widget.TextView tvVideo;

    /**
     * Receives views that a subclass has already located and cast, in field declaration order, and
     * stores each in a final field. _localFieldCount is the number of observable fields the
     * subclass tracks.
     */
    public PermissionActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.CheckBox checkbox9
        , android.widget.ImageView image3
        , android.widget.ImageView image4
        , android.widget.ImageView ivNotification
        , android.widget.ImageView ivReadState
        , android.widget.LinearLayout linerMain
        , android.widget.ProgressBar pbLoader
        , android.widget.RelativeLayout relNotification
        , android.widget.TextView tvCalls
        , Button tvContinue
        , android.widget.TextView tvNotification
        , android.widget.TextView tvPermission
        , android.widget.TextView tvReadPhoneState
        , android.widget.TextView tvReadPrivacy
        , android.widget.TextView tvVideo
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkbox9 = checkbox9;
        this.image3 = image3;
        this.image4 = image4;
        this.ivNotification = ivNotification;
        this.ivReadState = ivReadState;
        this.linerMain = linerMain;
        this.pbLoader = pbLoader;
        this.relNotification = relNotification;
        this.tvCalls = tvCalls;
        this.tvContinue = tvContinue;
        this.tvNotification = tvNotification;
        this.tvPermission = tvPermission;
        this.tvReadPhoneState = tvReadPhoneState;
        this.tvReadPrivacy = tvReadPrivacy;
        this.tvVideo = tvVideo;
    }

    //static methods
    public static PermissionActivityBinding bind(@NonNull View view) {
        // Wraps a view already inflated from permission_activity, supplying the default binding
        // component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PermissionActivityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id tells the library which binding class to build. The cast holds only when
        // the view really came from permission_activity.
        return (PermissionActivityBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.permission_activity);
    }

    @NonNull
    public static PermissionActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates into root. When attachToRoot is false, root only supplies layout parameters,
        // and the caller must add getRoot() to a parent itself.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PermissionActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (PermissionActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.permission_activity, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static PermissionActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates a detached view tree with no parent, which suits passing getRoot() to an
        // activity's setContentView.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PermissionActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With a null parent and attachToRoot false, the layout parameters on the layout's root
        // element are not resolved against any parent.
        return (PermissionActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.permission_activity, null, false, bindingComponent);
    }

}
