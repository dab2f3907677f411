package com.bin.calllogs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;

/**
 * Typed handles to the views of fragment_bottom_sheet that carry ids. Each is final and set once
 * in the constructor.
 */
public abstract class FragmentBottomSheetBinding extends ViewDataBinding {
    @NonNull
    public final EditText etText;
    @NonNull
    public final ImageView ivCall;
    @NonNull
    public final ImageView ivCancel;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final ImageView ivSim1;
    @NonNull
    public final ImageView ivSim2;
    @NonNull
    public final ImageView ivWhats;
    @NonNull
    public final LinearLayout llBothSim;
    @NonNull
    public final LinearLayout llGeneralCall;
    @NonNull
    public final RecyclerView rvMenus;

    /**
     * Parameters are in alphabetical order of field name. Six ImageView and two LinearLayout
     * parameters share a type, so a positional swap compiles but attaches the wrong view to a
     * field.
     */
    public FragmentBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText etText
        , ImageView ivCall
        , ImageView ivCancel
        , ImageView ivClose
        , ImageView ivSim1
        , ImageView ivSim2
        , ImageView ivWhats
        , LinearLayout llBothSim
        , LinearLayout llGeneralCall
        , RecyclerView rvMenus
    ) {
        // The parent must be constructed before the view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.etText = etText;
        this.ivCall = ivCall;
        this.ivCancel = ivCancel;
        this.ivClose = ivClose;
        this.ivSim1 = ivSim1;
        this.ivSim2 = ivSim2;
        this.ivWhats = ivWhats;
        this.llBothSim = llBothSim;
        this.llGeneralCall = llGeneralCall;
        this.rvMenus = rvMenus;
    }

    /** Inflates the View, set the layoutId and instantiate the Binding that is returned.
     * @param inflater     LayoutInflater object.
     * @param parent       View to which it will be added as a child.
     * @param attachToRoot <code>true</code> if the inflated view hierarchy should be attached
     *                     to the parent View, <code>false</code> otherwise.
     * @return  FragmentBottomSheetBinding returned.
     */
    @NonNull
    public static FragmentBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        // Delegates with the default component from DataBindingUtil, which may be null.
        return inflate(inflater, parent, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /** Inflates the View, set the layoutId and instantiate the Binding that is returned.
     * @param inflater     LayoutInflater object.
     * @param parent       View to which it will be added as a child.
     * @param attachToRoot <code>true</code> if the inflated view hierarchy should be attached
     *                     to the parent View, <code>false</code> otherwise.
     * @param bindingComponent Binding component, or null.
     * @return  FragmentBottomSheetBinding returned.
     */
    @Deprecated
    @NonNull
    public static FragmentBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Throws ClassCastException if the binding produced for fragment_bottom_sheet is of
        // another type.
        return (FragmentBottomSheetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_bottom_sheet, parent, attachToRoot, bindingComponent);
    }
    /** Inflates the View, set the layoutId and instantiate the Binding that is returned.
     * @param inflater     LayoutInflater object.
     * @return  FragmentBottomSheetBinding returned.
     */
    @NonNull
    public static FragmentBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /** Inflates the View, set the layoutId and instantiate the Binding that is returned.
     * @param inflater     LayoutInflater object.
     * @param bindingComponent Binding component, or null.
     * @return  FragmentBottomSheetBinding returned.
     */
    @Deprecated
    @NonNull
    public static FragmentBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching. The caller must add the returned root to
        // a container, and parent layout parameters are not applied.
        return (FragmentBottomSheetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_bottom_sheet, null, false, bindingComponent);
    }
    /** Sets the custom binder and returns the Binder to bind to the corresponding layout (layoutId).
     * @param view     Variable View param.
     * @return  FragmentBottomSheetBinding returned.
     */
    public static FragmentBottomSheetBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /** Sets the custom binder and returns the Binder to bind to the corresponding layout (layoutId).
     * @param view     Variable View param.
     * @return  FragmentBottomSheetBinding returned.
     */
    @Deprecated
    public static FragmentBottomSheetBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must be the root of an inflated fragment_bottom_sheet layout.
        return (FragmentBottomSheetBinding)bind(bindingComponent, view, R.layout.fragment_bottom_sheet);
    }
}
