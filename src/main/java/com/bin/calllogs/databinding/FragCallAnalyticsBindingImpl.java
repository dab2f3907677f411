/*
 * Connects the inflated frag_call_analytics views to the fields of its base binding and hands
 * binding work to the two included toolbar bindings. mapBindings fills a 13-slot array from the
 * include table and the id table, and the private constructor casts each slot into the base
 * constructor. Rebinding is driven by mDirtyFlags. invalidateAll, or a toolbar change reported
 * through onFieldChange, sets a bit and requests a rebind. executeBindings then clears the bits
 * and runs each toolbar's pass.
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

/**
 * Binding for frag_call_analytics. Its two observed fields are the included toolbars, cases 0
 * and 1 in onFieldChange.
 */
public class FragCallAnalyticsBindingImpl extends FragCallAnalyticsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Thirteen slots: 0 is the root, 1 and 2 the toolbar includes, 3 to 12 the views with ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // Both toolbars are included directly under the root (slot 0); their bindings fill slots 1
        // and 2.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_with_homeback", "toolbar_with_back_only"},
            new int[] {1, 2},
            new int[] {R.layout.toolbar_with_homeback, R.layout.toolbar_with_back_only});
        // The private constructor reads slots by these numbers, so renumbering an id here means
        // renumbering its cast there too.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.spDate, 3);
        sViewsWithIds.put(R.id.tvDate, 4);
        sViewsWithIds.put(R.id.chart1, 5);
        sViewsWithIds.put(R.id.rvPieChat, 6);
        sViewsWithIds.put(R.id.tvNothing, 7);
        sViewsWithIds.put(R.id.cvSecondCard, 8);
        sViewsWithIds.put(R.id.tabLayout, 9);
        sViewsWithIds.put(R.id.pager, 10);
        sViewsWithIds.put(R.id.recycleView3, 11);
        sViewsWithIds.put(R.id.recycleView2, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragCallAnalyticsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings also creates the two included toolbar bindings.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    /**
     * The casts follow the base constructor's alphabetical order, not slot order: chart1 is slot
     * 5, contentToolbar slot 1, and recycleView2 is slot 12 while recycleView3 is slot 11.
     */
    private FragCallAnalyticsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed fields, the two toolbar bindings.
        super(bindingComponent, root, 2
            , (com.github.mikephil.charting.charts.PieChart) bindings[5]
            , (com.bin.calllogs.databinding.ToolbarWithHomebackBinding) bindings[1]
            , (com.bin.calllogs.databinding.ToolbarWithBackOnlyBinding) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (androidx.viewpager.widget.ViewPager) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.Spinner) bindings[3]
            , (com.google.android.material.tabs.TabLayout) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Both included toolbars are handled as part of this binding.
        setContainedBinding(this.contentToolbar);
        setContainedBinding(this.contentToolbarBackOnly);
        // Clearing the root's plain tag and then calling setRootTag links the root view to this
        // binding, which is how bind finds it later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Must come after the fields are assigned, since invalidateAll reaches into both toolbar
        // bindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all pending bits, including the all-ones start value, with flag 2
                // alone, the bit that stands for the whole layout.
                mDirtyFlags = 0x4L;
        }
        contentToolbar.invalidateAll();
        contentToolbarBackOnly.invalidateAll();
        // requestRebind schedules executeBindings instead of running it now, so several
        // invalidations before the next frame collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True when this binding or either toolbar still has work; the own flags are checked
            // under the lock, the toolbars outside it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (contentToolbar.hasPendingBindings()) {
            return true;
        }
        if (contentToolbarBackOnly.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        contentToolbar.setLifecycleOwner(lifecycleOwner);
        contentToolbarBackOnly.setLifecycleOwner(lifecycleOwner);
    }

    private boolean onChangeContentToolbar(com.bin.calllogs.databinding.ToolbarWithHomebackBinding ContentToolbar, int fieldId) {
        // Only a whole-object change (BR._all) marks bit 0x1 and returns true so a rebind is
        // scheduled; any other field id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeContentToolbarBackOnly(com.bin.calllogs.databinding.ToolbarWithBackOnlyBinding ContentToolbarBackOnly, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so nothing is stored; the result is true for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the observed-field index: 0 is contentToolbar and 1
        // contentToolbarBackOnly, matching the count of 2 given to the base constructor; any other
        // index returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeContentToolbar((com.bin.calllogs.databinding.ToolbarWithHomebackBinding) object, fieldId);
            case 1 :
                return onChangeContentToolbarBackOnly((com.bin.calllogs.databinding.ToolbarWithBackOnlyBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the bits before the toolbar passes means a change reported during them sets
            // a fresh bit and is not lost.
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(contentToolbar);
        ViewDataBinding.executeBindingsOn(contentToolbarBackOnly);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contentToolbar
        flag 1 (0x2L): contentToolbarBackOnly
        flag 2 (0x4L): null
    flag mapping end*/
}
