/*
 * Connects the subscriptions layout to its binding fields and keeps the included toolbar binding
 * in step with this one. The static block maps view ids and the include to slots in the array that
 * mapBindings fills from the inflated tree, and the private constructor casts those slots into the
 * parent's fields. A bit mask, mDirtyFlags, records pending work: invalidateAll and toolbar
 * changes set bits, hasPendingBindings reads them, and executeBindings clears them and then runs
 * the toolbar's pending bindings. Every read and write of the mask is synchronized on this
 * binding.
 */
package com.bin.calllogs.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bin.calllogs.R;

public class ActivitySubscriptionsBindingImpl extends ActivitySubscriptionsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The array has five slots: 0 is the root RelativeLayout, 1 is the included toolbar
        // binding, and 2 to 4 are the views listed in sViewsWithIds.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The view in slot 0 contains one include, tagged toolbar_with_back_only, whose binding is
        // stored in slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_with_back_only"},
            new int[] {1},
            new int[] {R.layout.toolbar_with_back_only});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loadProducts, 2);
        sViewsWithIds.put(R.id.recycleView, 3);
        sViewsWithIds.put(R.id.tvInfo, 4);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivitySubscriptionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivitySubscriptionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1 because the included toolbar is the only observed field. Its
        // local id is 0, and onFieldChange switches on that id.
        super(bindingComponent, root, 1
            , (com.bin.calllogs.databinding.ToolbarWithBackOnlyBinding) bindings[1]
            , (android.widget.ProgressBar) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.contentToolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This sets only flag 1, which stands for no field. Any non-zero value makes
                // hasPendingBindings return true.
                mDirtyFlags = 0x2L;
        }
        contentToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (contentToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        contentToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeContentToolbar((com.bin.calllogs.databinding.ToolbarWithBackOnlyBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContentToolbar(com.bin.calllogs.databinding.ToolbarWithBackOnlyBinding ContentToolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(contentToolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contentToolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
