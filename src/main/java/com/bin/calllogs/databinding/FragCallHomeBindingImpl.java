/*
 * Concrete binding for frag_call_home. It finds every view once through a slot table and then
 * keeps its included toolbar binding in step. A static table places the include in slot 2 and the
 * id views in slots 3 to 13 of an array of 14 entries. The constructor casts those slots into the
 * inherited fields and registers the toolbar as observed field 0. invalidateAll, onFieldChange,
 * hasPendingBindings and executeBindings share one dirty-flag word to schedule and run rebinds.
 */
package com.bin.calllogs.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.bin.calllogs.BR;
import com.bin.calllogs.R;

public class FragCallHomeBindingImpl extends FragCallHomeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The capacity of 14 matches the total slot count passed to mapBindings below.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        // The toolbar include sits inside the view in slot 1, the relTop layout, and its binding
        // goes to slot 2.
        sIncludes.setIncludes(1, 
            new String[] {"toolbar_with_homeback"},
            new int[] {2},
            new int[] {R.layout.toolbar_with_homeback});
        // Slot numbers here must match the indices cast in the private constructor. For example,
        // R.id.viewPager maps to 12 and is cast to ViewPager2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tabLayout, 3);
        sViewsWithIds.put(R.id.relMain, 4);
        sViewsWithIds.put(R.id.relSearch, 5);
        sViewsWithIds.put(R.id.editText, 6);
        sViewsWithIds.put(R.id.ivcancel, 7);
        sViewsWithIds.put(R.id.relFilter, 8);
        sViewsWithIds.put(R.id.ivFilter, 9);
        sViewsWithIds.put(R.id.viewFilterApplied, 10);
        sViewsWithIds.put(R.id.ivDot, 11);
        sViewsWithIds.put(R.id.viewPager, 12);
        sViewsWithIds.put(R.id.ivDail, 13);
    }

    public FragCallHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One tree walk fills all 14 slots. The root is slot 0 and relTop is slot 1, found by tag
        // rather than by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragCallHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 declares a single observed local field, the toolbar at index 0.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[0]
            , (com.bin.calllogs.databinding.ToolbarWithHomebackBinding) bindings[2]
            , (android.widget.EditText) bindings[6]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.google.android.material.tabs.TabLayout) bindings[3]
            , (android.view.View) bindings[10]
            , (androidx.viewpager2.widget.ViewPager2) bindings[12]
            );
        // The root and relTop are found by tag, so their tags are cleared once they are mapped.
        // Both are public fields here, so no private copies are kept.
        this.activityFragment.setTag(null);
        setContainedBinding(this.contentToolbar);
        this.relTop.setTag(null);
        // Attaches this binding to the root view so a later bind returns the same instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the initial all-ones value with bit 1 alone, the whole-layout flag.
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
        // Reports pending work from the nested toolbar even when this binding's own flags are
        // clear.
        if (contentToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Keeps the toolbar's lifecycle owner the same as this binding's.
        contentToolbar.setLifecycleOwner(lifecycleOwner);
    }

    private boolean onChangeContentToolbar(com.bin.calllogs.databinding.ToolbarWithHomebackBinding ContentToolbar, int fieldId) {
        // Only BR._all dirties the toolbar bit: the flags gain 0x1 and true requests a rebind.
        // Other field ids are ignored and return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists, so any other id falls through to false.
        switch (localFieldId) {
            case 0 :
                return onChangeContentToolbar((com.bin.calllogs.databinding.ToolbarWithHomebackBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Cleared first, so a change raised during the pass schedules another one instead of
            // being lost.
            mDirtyFlags = 0;
        }
        // No expressions are bound in this layout, so the pass only flushes the toolbar.
        ViewDataBinding.executeBindingsOn(contentToolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contentToolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
