/*
 * Fills PermissionActivityBinding from an inflated permission_activity tree. One mapBindings pass
 * puts each view into a sixteen-slot array. The private constructor then casts the slots to the
 * field types in the order the superclass expects, and the ScrollView in slot 0 is kept privately
 * as the root. The dirty flag runs the same set, schedule and clear cycle, with no variables to
 * apply.
 */
package com.bin.calllogs.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bin.calllogs.R;

public class PermissionActivityBindingImpl extends PermissionActivityBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.linerMain, 1);
        sViewsWithIds.put(R.id.tvPermission, 2);
        sViewsWithIds.put(R.id.image4, 3);
        sViewsWithIds.put(R.id.tvCalls, 4);
        sViewsWithIds.put(R.id.image3, 5);
        sViewsWithIds.put(R.id.tvVideo, 6);
        sViewsWithIds.put(R.id.ivReadState, 7);
        sViewsWithIds.put(R.id.tvReadPhoneState, 8);
        sViewsWithIds.put(R.id.relNotification, 9);
        sViewsWithIds.put(R.id.ivNotification, 10);
        sViewsWithIds.put(R.id.tvNotification, 11);
        sViewsWithIds.put(R.id.checkbox9, 12);
        sViewsWithIds.put(R.id.tvReadPrivacy, 13);
        sViewsWithIds.put(R.id.tvContinue, 14);
        sViewsWithIds.put(R.id.pbLoader, 15);
    }
    // views
    @NonNull
    private final android.widget.ScrollView boundScrollView;

    public PermissionActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private PermissionActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must follow the superclass parameter list, not slot order. bindings[12]
        // comes first because checkbox9 is the first view parameter.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[12]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ProgressBar) bindings[15]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[6]
            );
        this.boundScrollView = (android.widget.ScrollView) bindings[0];
        // Clears the root's tag, then setRootTag leaves the root carrying this binding.
        // invalidateAll schedules the first pass.
        this.boundScrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
