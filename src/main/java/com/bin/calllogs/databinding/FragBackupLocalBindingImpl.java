/*
 * Maps the frag_backup_local views into the typed fields of FragBackupLocalBinding. The static
 * table gives each id its slot in the array built by mapBindings, and the private constructor
 * casts those slots into the base constructor. There are no variables or observed fields, so
 * binding work is only a dirty bit that invalidateAll sets and executeBindings clears.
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
 * Binding for frag_backup_local. It has no variables, so its only state is the dirty flag.
 */
public class FragBackupLocalBindingImpl extends FragBackupLocalBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root LinearLayout, found by tag; slots 1 to 7 follow the ids in layout order.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // For example, ivUploadIcon goes to slot 2, which the constructor passes on as the fourth
        // view argument.
        sViewsWithIds.put(R.id.ivBack, 1);
        sViewsWithIds.put(R.id.ivUploadIcon, 2);
        sViewsWithIds.put(R.id.tvUploadMessage, 3);
        sViewsWithIds.put(R.id.recycleView, 4);
        sViewsWithIds.put(R.id.tvNoMessage, 5);
        sViewsWithIds.put(R.id.btCreateBackup, 6);
        sViewsWithIds.put(R.id.btRestore, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragBackupLocalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root and seven views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragBackupLocalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 6 and 7 come first for the two buttons, and slot 5 feeds tvNoMessage while slot 3
        // feeds tvUploadMessage, following the base class's field order.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        // The root is found through its layout tag rather than an id, and that tag is cleared once
        // the root is mapped.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // This records the binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting bit 0 and then calling requestRebind schedules a single executeBindings
                // pass.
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
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole binding step, after which hasPendingBindings returns
            // false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
