/*
 * Exposes the seven id-bearing views of the toolbar_with_homeback layout as final fields set once
 * by the constructor: a CardView, a LinearLayout, a title TextView and four ImageViews. The static
 * bind and inflate factories all resolve to ViewDataBinding calls with
 * R.layout.toolbar_with_homeback and cast the result to this type. Overloads without a component
 * use DataBindingUtil.getDefaultComponent().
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

public abstract class ToolbarWithHomebackBinding extends ViewDataBinding {

    // views
    @NonNull
    public final androidx.cardview.widget.CardView cvToolBarParent;
    @NonNull
    public final android.widget.ImageView ivBackImage;
    @NonNull
    public final android.widget.ImageView ivDeleteCall;
    @NonNull
    public final android.widget.ImageView ivExcelDownload;
    @NonNull
    public final android.widget.ImageView ivPdfDownload;
    @NonNull
    public final android.widget.LinearLayout lltoolbar;
    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * Parameters follow field declaration order. A subclass must pass each view already cast to
     * the listed type, with _localFieldCount giving the number of observable fields it tracks.
     */
    public ToolbarWithHomebackBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.cardview.widget.CardView cvToolBarParent
        , android.widget.ImageView ivBackImage
        , android.widget.ImageView ivDeleteCall
        , android.widget.ImageView ivExcelDownload
        , android.widget.ImageView ivPdfDownload
        , android.widget.LinearLayout lltoolbar
        , android.widget.TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cvToolBarParent = cvToolBarParent;
        this.ivBackImage = ivBackImage;
        this.ivDeleteCall = ivDeleteCall;
        this.ivExcelDownload = ivExcelDownload;
        this.ivPdfDownload = ivPdfDownload;
        this.lltoolbar = lltoolbar;
        this.tvTitle = tvTitle;
    }

    //static methods
    public static ToolbarWithHomebackBinding bind(@NonNull View view) {
        // Wraps an existing view, using the default binding component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ToolbarWithHomebackBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from toolbar_with_homeback for the returned binding to be this type.
        return (ToolbarWithHomebackBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.toolbar_with_homeback);
    }

    @NonNull
    public static ToolbarWithHomebackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates under root; only attachToRoot true adds the view to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ToolbarWithHomebackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ToolbarWithHomebackBinding)ViewDataBinding.inflateInternal(inflater, R.layout.toolbar_with_homeback, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ToolbarWithHomebackBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent; the caller adds getRoot() to a view hierarchy.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ToolbarWithHomebackBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Same as the four-argument form with a null parent and attachToRoot false.
        return (ToolbarWithHomebackBinding)ViewDataBinding.inflateInternal(inflater, R.layout.toolbar_with_homeback, null, false, bindingComponent);
    }

}
