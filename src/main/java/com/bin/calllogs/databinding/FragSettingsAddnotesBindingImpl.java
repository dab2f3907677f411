/*
 * Inflated views reach the fields of FragSettingsAddnotesBinding through an id-to-slot table.
 * mapBindings fills a ten-element array, and the private constructor casts each slot to its
 * field's type and passes it on in the parent's argument order. The layout has no variables or
 * observed fields, so a rebind does no view work. invalidateAll sets the single dirty bit and
 * schedules a pass, executeBindings only clears that bit, and hasPendingBindings reports whether
 * it is set. The flags are only touched under the object's lock.
 */
package com.bin.calllogs.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bin.calllogs.R;

/**
 * Binding for frag_settings_addnotes. It has no variables, so its only state is the dirty flag.
 */
public class FragSettingsAddnotesBindingImpl extends FragSettingsAddnotesBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root LinearLayout; slots 1 to 9 follow the ids in layout order.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.radioGroup1, 1);
        sViewsWithIds.put(R.id.radio1, 2);
        sViewsWithIds.put(R.id.radio2, 3);
        sViewsWithIds.put(R.id.radio3, 4);
        sViewsWithIds.put(R.id.radio4, 5);
        sViewsWithIds.put(R.id.radio5, 6);
        sViewsWithIds.put(R.id.radioUi1, 7);
        sViewsWithIds.put(R.id.radioUi2, 8);
        sViewsWithIds.put(R.id.tvContinue, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragSettingsAddnotesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root and nine views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragSettingsAddnotesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots and arguments differ in order: radio1 to radio5 are slots 2 to 6 yet come first,
        // and radioGroup1 (slot 1) comes after them, so a new view needs its index checked on both
        // sides.
        super(bindingComponent, root, 0
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioGroup) bindings[1]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.Button) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag that let mapBindings find the root, and then calling setRootTag, leaves
        // the root tied to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value of the flags with the single bit and schedules the
        // first pass.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Any id and value are accepted and reported as set; nothing is stored, since the
            // layout declares no variables.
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
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
