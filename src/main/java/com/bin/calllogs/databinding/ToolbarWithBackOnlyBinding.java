/*
 * Gives typed access to the app bar, toolbar, left image and title of the toolbar_with_back_only
 * layout. It supplies the standard bind and inflate factories, which pass
 * R.layout.toolbar_with_back_only to ViewDataBinding. Unlike Toolbar3Binding, the AppBarLayout is
 * exposed publicly here as appBar1.
 */
package com.bin.calllogs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bin.calllogs.R;

public abstract class ToolbarWithBackOnlyBinding extends ViewDataBinding {

    // views
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBar1;
    @NonNull
    public final android.widget.ImageView ivLeft;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.TextView tvToolbarTitle;

    /**
     * Stores views the subclass has already located. appBar1 is the same object as the layout's
     * root view.
     */
    public ToolbarWithBackOnlyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBar1
        , android.widget.ImageView ivLeft
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.TextView tvToolbarTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar1 = appBar1;
        this.ivLeft = ivLeft;
        this.toolbar = toolbar;
        this.tvToolbarTitle = tvToolbarTitle;
    }

    //static methods
    public static ToolbarWithBackOnlyBinding bind(@NonNull View view) {
        // Wraps a view previously inflated from toolbar_with_back_only, using the default binding
        // component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ToolbarWithBackOnlyBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ToolbarWithBackOnlyBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.toolbar_with_back_only);
    }

    @NonNull
    public static ToolbarWithBackOnlyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates under root and adds the view to it only when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ToolbarWithBackOnlyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Both deprecated inflate overloads call inflateInternal with the same layout id. They
        // differ only in whether a parent and an attach choice are passed.
        return (ToolbarWithBackOnlyBinding)ViewDataBinding.inflateInternal(inflater, R.layout.toolbar_with_back_only, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ToolbarWithBackOnlyBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent; the caller attaches getRoot() where needed.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ToolbarWithBackOnlyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ToolbarWithBackOnlyBinding)ViewDataBinding.inflateInternal(inflater, R.layout.toolbar_with_back_only, null, false, bindingComponent);
    }

}
