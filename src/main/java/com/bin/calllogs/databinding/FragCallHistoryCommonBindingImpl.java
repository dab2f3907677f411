/*
 * Concrete binding for frag_call_history_common. It locates every view once in its constructor and
 * then keeps one included toolbar binding in step with itself. A static table maps view ids and
 * the include to slots of an array of 16 entries. The constructor casts those slots into the
 * inherited fields and registers the toolbar as observed field 0. The rebind cycle runs through a
 * shared dirty-flag word: invalidateAll and onFieldChange set bits, hasPendingBindings reads them,
 * and executeBindings clears them and forwards to the toolbar.
 */
package com.bin.calllogs.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.bin.calllogs.BR;
import com.bin.calllogs.R;

public class FragCallHistoryCommonBindingImpl extends FragCallHistoryCommonBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The capacity of 16 equals the total number of binding slots, counting root, include and
        // id views.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        // The toolbar_with_back_only include sits inside the view in slot 0, and its binding is
        // stored in slot 2.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_with_back_only"},
            new int[] {2},
            new int[] {R.layout.toolbar_with_back_only});
        // Each id maps to a fixed slot, for example R.id.editText to slot 7. The constructor below
        // relies on these exact indices when it casts, so the two must change together.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activity_main, 3);
        sViewsWithIds.put(R.id.cardviewSearch, 4);
        sViewsWithIds.put(R.id.relMain, 5);
        sViewsWithIds.put(R.id.relSearch, 6);
        sViewsWithIds.put(R.id.editText, 7);
        sViewsWithIds.put(R.id.ivcancel, 8);
        sViewsWithIds.put(R.id.relFilter, 9);
        sViewsWithIds.put(R.id.ivCalender, 10);
        sViewsWithIds.put(R.id.viewFilterApplied, 11);
        sViewsWithIds.put(R.id.ivDot, 12);
        sViewsWithIds.put(R.id.shimmerView, 13);
        sViewsWithIds.put(R.id.recycleView, 14);
        sViewsWithIds.put(R.id.tvNothing, 15);
    }
    /**
     * Slots 0 and 1 hold LinearLayouts that have no id. They are kept only so their tags can be
     * cleared.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;

    public FragCallHistoryCommonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns an array of 16 entries filled by tag,
        // by id table or by include.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragCallHistoryCommonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: one observed object, the toolbar binding, at local field
        // 0.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[4]
            , (com.bin.calllogs.databinding.ToolbarWithBackOnlyBinding) bindings[2]
            , (android.widget.EditText) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[8]
            , (com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView) bindings[14]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[6]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.view.View) bindings[11]
            );
        // Registers the toolbar so that its changes are reported back through onFieldChange with
        // local field 0.
        setContainedBinding(this.contentToolbar);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the marker tags that mapBindings used to find views that have no id.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view, so a later bind on the same view can return it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 1, the whole-layout flag. This replaces the all-ones start value
                // instead of adding to it.
                mDirtyFlags = 0x2L;
        }
        // The toolbar is invalidated too, so a full rebind also refreshes the nested layout.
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
        // Pending work in the nested toolbar counts as pending here, even when this binding's own
        // flags are 0.
        if (contentToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner down, so the toolbar's lifecycle-aware bindings follow this
        // screen.
        contentToolbar.setLifecycleOwner(lifecycleOwner);
    }

    private boolean onChangeContentToolbar(com.bin.calllogs.databinding.ToolbarWithBackOnlyBinding ContentToolbar, int fieldId) {
        // Only a change reported as BR._all marks the toolbar dirty. For example, _all sets bit
        // 0x1 and returns true, so a rebind is scheduled. Any other field id returns false and
        // changes nothing.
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
        // Local field 0 is the only one registered, so every other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeContentToolbar((com.bin.calllogs.databinding.ToolbarWithBackOnlyBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared before any work runs. A change that arrives during the pass sets a
            // fresh bit and triggers another pass.
            mDirtyFlags = 0;
        }
        // This layout binds no expressions of its own, so running the toolbar's pending bindings
        // is the whole pass.
        ViewDataBinding.executeBindingsOn(contentToolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contentToolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
