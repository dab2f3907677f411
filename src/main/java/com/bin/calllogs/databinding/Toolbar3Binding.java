/*
 * Exposes the four id-bearing views of the toolbar3 layout as final fields. Its static factories
 * either wrap an existing view or inflate the layout, and each routes through ViewDataBinding with
 * R.layout.toolbar3. The overloads without a binding component delegate to the deprecated ones,
 * passing DataBindingUtil.getDefaultComponent().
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

public abstract class Toolbar3Binding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.ImageView ivLeft;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.TextView tvRight;
    @NonNull
    public final android.widget.TextView tvToolbarTitle;

    /**
     * Stores views the subclass has already found and cast; they arrive in field declaration
     * order.
     */
    public Toolbar3Binding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivLeft
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.TextView tvRight
        , android.widget.TextView tvToolbarTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivLeft = ivLeft;
        this.toolbar = toolbar;
        this.tvRight = tvRight;
        this.tvToolbarTitle = tvToolbarTitle;
    }

    //static methods
    public static Toolbar3Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static Toolbar3Binding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must be the root of a toolbar3 inflation for the returned binding to be this
        // type.
        return (Toolbar3Binding)ViewDataBinding.bind(bindingComponent, view, R.layout.toolbar3);
    }

    @NonNull
    public static Toolbar3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the new toolbar is added to root; otherwise root only supplies
        // layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static Toolbar3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (Toolbar3Binding)ViewDataBinding.inflateInternal(inflater, R.layout.toolbar3, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static Toolbar3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static Toolbar3Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates without any parent, so the caller must place getRoot() into a hierarchy.
        return (Toolbar3Binding)ViewDataBinding.inflateInternal(inflater, R.layout.toolbar3, null, false, bindingComponent);
    }

}
