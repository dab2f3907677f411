/*
 * Gives typed, non-null access to the views of frag_multi_device_settings, including the binding
 * of its included toolbar. It also supplies static factories that inflate that layout or bind an
 * existing view. Each factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.frag_multi_device_settings, and the short forms fill in
 * DataBindingUtil.getDefaultComponent(). The constructor only stores what the subclass has already
 * found.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;

public abstract class FragMultiDeviceSettingsBinding extends ViewDataBinding {
    @NonNull
    public final Button btLogin;

    @NonNull
    public final Button btSave;

    /**
     * This is the binding of the included toolbar layout, not a View, so its own views are reached
     * through it. The implementation keeps it in step on invalidation, lifecycle changes, pending
     * checks and execution.
     */
    @NonNull
    public final ToolbarWithBackOnlyBinding contentToolbar;

    @NonNull
    public final CardView cvCard2;

    @NonNull
    public final ImageView ivLogo2;

    @NonNull
    public final LinearLayout linerNoData;

    @NonNull
    public final LinearLayout llBody;

    @NonNull
    public final RecyclerView recycleView;

    @NonNull
    public final RelativeLayout relGoogleSignIn;

    @NonNull
    public final SwitchCompat scAutomatic;

    @NonNull
    public final TextView tvDescription;

    @NonNull
    public final TextView tvInfo;

    @NonNull
    public final TextView tvNothing;

    @NonNull
    public final TextView tvTitle;

    /**
     * Arguments are positional: the implementation passes btLogin from slot 7, then btSave from
     * slot 14, and so on. The parameter order and that call must therefore change together. The
     * implementation passes 1 for _localFieldCount, the one observed field used for
     * contentToolbar.
     */
    public FragMultiDeviceSettingsBinding(Object _bindingComponent, View _root,
        int _localFieldCount, Button btLogin, Button btSave,
        ToolbarWithBackOnlyBinding contentToolbar, CardView cvCard2, ImageView ivLogo2,
        LinearLayout linerNoData, LinearLayout llBody, RecyclerView recycleView,
        RelativeLayout relGoogleSignIn, SwitchCompat scAutomatic, TextView tvDescription,
        TextView tvInfo, TextView tvNothing, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btLogin = btLogin;
        this.btSave = btSave;
        this.contentToolbar = contentToolbar;
        this.cvCard2 = cvCard2;
        this.ivLogo2 = ivLogo2;
        this.linerNoData = linerNoData;
        this.llBody = llBody;
        this.recycleView = recycleView;
        this.relGoogleSignIn = relGoogleSignIn;
        this.scAutomatic = scAutomatic;
        this.tvDescription = tvDescription;
        this.tvInfo = tvInfo;
        this.tvNothing = tvNothing;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static FragMultiDeviceSettingsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form called with the default component; with attachToRoot true
        // the tree is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragMultiDeviceSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, through inflateInternal(inflater,
        // layout, null, false, default component).
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragMultiDeviceSettingsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragMultiDeviceSettingsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root supplies layout params and, when attachToRoot is true, becomes the parent of the
        // inflated tree.
        return ViewDataBinding.<FragMultiDeviceSettingsBinding>inflateInternal(inflater, R.layout.frag_multi_device_settings, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragMultiDeviceSettingsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<FragMultiDeviceSettingsBinding>inflateInternal(inflater, R.layout.frag_multi_device_settings, null, false, component);
    }

    @Deprecated
    public static FragMultiDeviceSettingsBinding bind(@NonNull View view,
        @Nullable Object component) {
        // ViewDataBinding.bind returns the base type, hence the cast.
        return (FragMultiDeviceSettingsBinding)bind(component, view, R.layout.frag_multi_device_settings);
    }
}
