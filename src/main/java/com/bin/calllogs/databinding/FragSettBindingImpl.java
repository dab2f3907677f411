/*
 * Fills FragSettBinding from an inflated frag_sett tree. mapBindings walks the layout once and
 * puts each view in the slot that sViewsWithIds gives its id. The private constructor then casts
 * the 24 slots into the base constructor, passing 0 observed fields. No expression is bound, so
 * invalidateAll, hasPendingBindings and executeBindings only set, test and clear a single dirty
 * bit.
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
 * Binding for frag_sett, the settings list. The toolbar is a child fragment of the layout and is
 * not part of the binding.
 */
public class FragSettBindingImpl extends FragSettBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root LinearLayout; the rows and their views follow in layout order.
        sIncludes = null;
        // tv_language keeps the underscore of its layout id, unlike the other ids; the slot
        // numbers must match the bindings indexes in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlTimeFormat, 1);
        sViewsWithIds.put(R.id.ivTimeFormat, 2);
        sViewsWithIds.put(R.id.tvHours, 3);
        sViewsWithIds.put(R.id.ivForward, 4);
        sViewsWithIds.put(R.id.rlTheme, 5);
        sViewsWithIds.put(R.id.ivTheme, 6);
        sViewsWithIds.put(R.id.tvTheme, 7);
        sViewsWithIds.put(R.id.ivForward2, 8);
        sViewsWithIds.put(R.id.rlLanguage, 9);
        sViewsWithIds.put(R.id.ivLanguage, 10);
        sViewsWithIds.put(R.id.tv_language, 11);
        sViewsWithIds.put(R.id.ivForward3, 12);
        sViewsWithIds.put(R.id.rlSim, 13);
        sViewsWithIds.put(R.id.ivSIM, 14);
        sViewsWithIds.put(R.id.tvSelectedSim, 15);
        sViewsWithIds.put(R.id.rlBackup, 16);
        sViewsWithIds.put(R.id.ivDrive, 17);
        sViewsWithIds.put(R.id.ivForwardDrive, 18);
        sViewsWithIds.put(R.id.rlAddCallNotes, 19);
        sViewsWithIds.put(R.id.ivNotes, 20);
        sViewsWithIds.put(R.id.ivForwardAddNotes, 21);
        sViewsWithIds.put(R.id.rlClearData, 22);
        sViewsWithIds.put(R.id.ivClear, 23);
        sViewsWithIds.put(R.id.tvClear, 24);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragSettBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty-five slots: the root and the 24 views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private FragSettBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts come grouped by type, twelve ImageViews, seven RelativeLayouts and five
        // TextViews, in the base constructor's order rather than slot order: the first is ivClear
        // from slot 23, the last tvTheme from slot 7.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[7]
            );
        // The frag_sett root must be a LinearLayout or this cast throws ClassCastException.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's tag, then calling setRootTag, links the root view to this binding
        // for later bind calls.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit for the whole layout, replacing the all-ones value set at field
                // initialisation.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings runs, since the constructor's
            // invalidateAll sets the bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored; the result is true for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so no change can trigger a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The pass only clears the bit and leaves the views untouched.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
