/*
 * Gives typed, non-null access to the views of the frag_sett layout, and offers static factories
 * that inflate it or attach to a view already inflated from it. Each factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.frag_sett. The overloads
 * without a component supply DataBindingUtil.getDefaultComponent(). The constructor only stores
 * the views it receives, and the fields are final, so they stay fixed for the binding's lifetime.
 * No variables or observable fields are declared.
 */
package com.bin.calllogs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bin.calllogs.R;

public abstract class FragSettBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivClear;

    @NonNull
    public final ImageView ivDrive;

    @NonNull
    public final ImageView ivForward;

    @NonNull
    public final ImageView ivForward2;

    @NonNull
    public final ImageView ivForward3;

    @NonNull
    public final ImageView ivForwardAddNotes;

    @NonNull
    public final ImageView ivForwardDrive;

    @NonNull
    public final ImageView ivLanguage;

    @NonNull
    public final ImageView ivNotes;

    @NonNull
    public final ImageView ivSIM;

    @NonNull
    public final ImageView ivTheme;

    @NonNull
    public final ImageView ivTimeFormat;

    @NonNull
    public final RelativeLayout rlAddCallNotes;

    @NonNull
    public final RelativeLayout rlBackup;

    @NonNull
    public final RelativeLayout rlClearData;

    @NonNull
    public final RelativeLayout rlLanguage;

    @NonNull
    public final RelativeLayout rlSim;

    @NonNull
    public final RelativeLayout rlTheme;

    @NonNull
    public final RelativeLayout rlTimeFormat;

    @NonNull
    public final TextView tvClear;

    @NonNull
    public final TextView tvHours;

    @NonNull
    public final TextView tvLanguage;

    @NonNull
    public final TextView tvSelectedSim;

    @NonNull
    public final TextView tvTheme;

    /**
     * The 24 views are positional arguments in the same order as the fields, so a subclass must
     * pass them in exactly this order. A mismatch between two views of the same type would compile
     * without any error. _localFieldCount is forwarded unchanged to ViewDataBinding.
     */
    public FragSettBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView ivClear, ImageView ivDrive, ImageView ivForward, ImageView ivForward2,
        ImageView ivForward3, ImageView ivForwardAddNotes, ImageView ivForwardDrive,
        ImageView ivLanguage, ImageView ivNotes, ImageView ivSIM, ImageView ivTheme,
        ImageView ivTimeFormat, RelativeLayout rlAddCallNotes, RelativeLayout rlBackup,
        RelativeLayout rlClearData, RelativeLayout rlLanguage, RelativeLayout rlSim,
        RelativeLayout rlTheme, RelativeLayout rlTimeFormat, TextView tvClear, TextView tvHours,
        TextView tvLanguage, TextView tvSelectedSim, TextView tvTheme) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivClear = ivClear;
        this.ivDrive = ivDrive;
        this.ivForward = ivForward;
        this.ivForward2 = ivForward2;
        this.ivForward3 = ivForward3;
        this.ivForwardAddNotes = ivForwardAddNotes;
        this.ivForwardDrive = ivForwardDrive;
        this.ivLanguage = ivLanguage;
        this.ivNotes = ivNotes;
        this.ivSIM = ivSIM;
        this.ivTheme = ivTheme;
        this.ivTimeFormat = ivTimeFormat;
        this.rlAddCallNotes = rlAddCallNotes;
        this.rlBackup = rlBackup;
        this.rlClearData = rlClearData;
        this.rlLanguage = rlLanguage;
        this.rlSim = rlSim;
        this.rlTheme = rlTheme;
        this.rlTimeFormat = rlTimeFormat;
        this.tvClear = tvClear;
        this.tvHours = tvHours;
        this.tvLanguage = tvLanguage;
        this.tvSelectedSim = tvSelectedSim;
        this.tvTheme = tvTheme;
    }

    @NonNull
    public static FragSettBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Shorthand for the four-argument form with the default component; with attachToRoot true
        // the inflated tree is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragSettBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached: the chain ends in inflateInternal(inflater, R.layout.frag_sett, null,
        // false, default component).
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragSettBinding bind(@NonNull View view) {
        // Expects a view inflated from frag_sett, since R.layout.frag_sett is the id passed to
        // ViewDataBinding.bind.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragSettBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root lends layout params and, when attachToRoot is true, becomes the parent of the
        // inflated tree, as with LayoutInflater.
        return ViewDataBinding.<FragSettBinding>inflateInternal(inflater, R.layout.frag_sett, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragSettBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A null parent and false attach leave the returned root unattached to any view group.
        return ViewDataBinding.<FragSettBinding>inflateInternal(inflater, R.layout.frag_sett, null, false, component);
    }

    @Deprecated
    public static FragSettBinding bind(@NonNull View view, @Nullable Object component) {
        // ViewDataBinding.bind returns the base type, so the result is cast to FragSettBinding.
        return (FragSettBinding)bind(component, view, R.layout.frag_sett);
    }
}
