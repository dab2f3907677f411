/*
 * Builds the frag_statics binding: mapBindings walks the inflated tree into a fourteen-element
 * array using the id table in the static block, and the private constructor casts those slots into
 * FragStaticsBinding's constructor. The layout has no variables or observed fields, so rebinding
 * never changes a view. invalidateAll sets one dirty bit and schedules a pass, executeBindings
 * clears it, and hasPendingBindings reports whether it is still set, all under the object's lock.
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
 * Binding for frag_statics. It has no variables, so its only state is the dirty flag.
 */
public class FragStaticsBindingImpl extends FragStaticsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root LinearLayout; slots 1 to 13 follow the ids in layout order.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivBack, 1);
        sViewsWithIds.put(R.id.tvName, 2);
        sViewsWithIds.put(R.id.tvNumber, 3);
        sViewsWithIds.put(R.id.tvAllCalls, 4);
        sViewsWithIds.put(R.id.tvAllDurations, 5);
        sViewsWithIds.put(R.id.tvIncomingCall, 6);
        sViewsWithIds.put(R.id.tvIncomingDuration, 7);
        sViewsWithIds.put(R.id.tvOutgoingCalls, 8);
        sViewsWithIds.put(R.id.tvOutgoingDurations, 9);
        sViewsWithIds.put(R.id.tvMissedCalls, 10);
        sViewsWithIds.put(R.id.tvNotPickedCalls, 11);
        sViewsWithIds.put(R.id.tvRejectedCalls, 12);
        sViewsWithIds.put(R.id.recycleView, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragStaticsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots: the root and 13 views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragStaticsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are alphabetical but slots follow layout order, so the indices jump:
        // recycleView is slot 13 yet the second view argument, and tvMissedCalls is slot 10 yet
        // the seventh.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            );
        // The parent has no field for the root, so it is kept here; its layout tag is cleared
        // next.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root with this binding, so DataBindingUtil.getBinding on that view returns this
        // object.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Every variable id is answered true; nothing is kept, since this layout declares no
            // variables.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so nothing outside this class marks the binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No view is written; clearing the flag is all a pass does, after which
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
