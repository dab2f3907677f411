/*
 * Fills the 22 view fields of FragHomeBinding from an inflated frag_home tree and supplies
 * rebinding hooks that have no bound expressions to run. mapBindings walks the tree once and
 * places each view in the slot given by sViewsWithIds. The private constructor then casts those
 * slots into the base constructor's alphabetical parameter order. After that, invalidateAll,
 * hasPendingBindings and executeBindings only set, test and clear one dirty bit.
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
 * Binding for frag_home. It has no variables, so its only state is the dirty flag.
 */
public class FragHomeBindingImpl extends FragHomeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root LinearLayout; slots 1 to 22 follow the ids in layout order.
        sIncludes = null;
        // The slot numbers here and the bindings indexes in the private constructor must agree; a
        // change to one needs the other.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.shimmerView, 1);
        sViewsWithIds.put(R.id.cvCard, 2);
        sViewsWithIds.put(R.id.llAllCalls, 3);
        sViewsWithIds.put(R.id.tvAllCalls, 4);
        sViewsWithIds.put(R.id.llIncoming, 5);
        sViewsWithIds.put(R.id.tvIncoming, 6);
        sViewsWithIds.put(R.id.llOutgoing, 7);
        sViewsWithIds.put(R.id.tvOutgoing, 8);
        sViewsWithIds.put(R.id.llMissed, 9);
        sViewsWithIds.put(R.id.tvMissed, 10);
        sViewsWithIds.put(R.id.llRejected, 11);
        sViewsWithIds.put(R.id.tvRejected, 12);
        sViewsWithIds.put(R.id.llBlocked, 13);
        sViewsWithIds.put(R.id.tvBlocked, 14);
        sViewsWithIds.put(R.id.llUnknown, 15);
        sViewsWithIds.put(R.id.tvUnknown, 16);
        sViewsWithIds.put(R.id.clCallHistory, 17);
        sViewsWithIds.put(R.id.clAnalytics, 18);
        sViewsWithIds.put(R.id.clContacts, 19);
        sViewsWithIds.put(R.id.clLocalBackup, 20);
        sViewsWithIds.put(R.id.clCloudBackup, 21);
        sViewsWithIds.put(R.id.relAdmobBanner, 22);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty-three slots: the root and 22 views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FragHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed fields. Arguments are read by slot, not in order: clAnalytics is
        // bindings[18] and clCallHistory bindings[17], because R.id.clAnalytics was put at 18
        // above.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[22]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[16]
            );
        // The cast requires the frag_home root to be a LinearLayout; any other root type throws
        // ClassCastException here.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag links the root view to this binding so bind can return it later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag and marks the whole layout as dirty.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, since the constructor's
            // invalidateAll sets the bit.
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
        // Nothing is observed, so no field change can require a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only clears the flag; there are no expressions to evaluate, so the view fields are
            // never changed here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
