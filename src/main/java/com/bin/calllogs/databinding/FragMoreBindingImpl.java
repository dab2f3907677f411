/*
 * Concrete binding for frag_more. It registers view ids against slot numbers, lets
 * ViewDataBinding.mapBindings walk the inflated tree into a 25-slot array, and hands the typed
 * views to the parent constructor. Slot 0 holds the root RelativeLayout, and slots 1 to 24 come
 * from sViewsWithIds. No variables or expressions are bound, so the dirty flags only track one
 * invalidate-all bit, which executeBindings clears.
 */
package com.bin.calllogs.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bin.calllogs.R;

public class FragMoreBindingImpl extends FragMoreBinding  {

    /**
     * Null because this layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slot indexes in the bindings array. For example,
        // R.id.rate_logo lands in slot 16, which the constructor passes on as rateLogo. Every
        // index must be unique and below 25.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlSettings, 1);
        sViewsWithIds.put(R.id.ivSettings, 2);
        sViewsWithIds.put(R.id.rlDefaultDailer, 3);
        sViewsWithIds.put(R.id.ivDefault, 4);
        sViewsWithIds.put(R.id.rlSubscription, 5);
        sViewsWithIds.put(R.id.ivSubsCription, 6);
        sViewsWithIds.put(R.id.rlHelp, 7);
        sViewsWithIds.put(R.id.ivHelp, 8);
        sViewsWithIds.put(R.id.rlSuggestion, 9);
        sViewsWithIds.put(R.id.ivSuggestions, 10);
        sViewsWithIds.put(R.id.rlBugsReport, 11);
        sViewsWithIds.put(R.id.ivBug, 12);
        sViewsWithIds.put(R.id.rlShare, 13);
        sViewsWithIds.put(R.id.share_logo, 14);
        sViewsWithIds.put(R.id.rlRate, 15);
        sViewsWithIds.put(R.id.rate_logo, 16);
        sViewsWithIds.put(R.id.rlFaq, 17);
        sViewsWithIds.put(R.id.faq_logo, 18);
        sViewsWithIds.put(R.id.rlVersion, 19);
        sViewsWithIds.put(R.id.version_logo, 20);
        sViewsWithIds.put(R.id.tvVersion, 21);
        sViewsWithIds.put(R.id.rlPrivacy, 22);
        sViewsWithIds.put(R.id.ivClear, 23);
        sViewsWithIds.put(R.id.tvPrivacy, 24);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public FragMoreBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 is one slot for the root plus the 24 ids registered above, so adding an id to the map
        // means raising this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private FragMoreBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, because nothing here is observed. Each cast assumes the
        // view with that id has the cast type; changing a view's type in the layout would throw
        // ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[21]
            , (android.widget.ImageView) bindings[20]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag once mapping is done. setRootTag then records this binding against
        // the root view, and invalidateAll schedules the first binding pass.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, the invalidate-all bit in the mapping below; it replaces
                // the all-ones start value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A set bit means a rebind is pending that executeBindings has not yet cleared.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables, so nothing is stored and true is returned for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no field change can make this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only clears the flags, because there are no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
