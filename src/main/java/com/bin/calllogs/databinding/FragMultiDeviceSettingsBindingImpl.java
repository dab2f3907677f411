/*
 * Concrete binding for frag_multi_device_settings. It splits the inflated tree into 15 slots: slot
 * 0 is the root LinearLayout, slot 1 the included toolbar's binding, and slots 2 to 14 the views
 * with ids. The toolbar binding is registered as a contained binding and observed as local field
 * 0. Its invalidation, pending state, lifecycle owner and execution are handled together with this
 * binding's own. Bit 0x1 marks a whole-binding change from the toolbar and bit 0x2 marks
 * invalidate-all; nothing is evaluated, so executing only clears them and runs the toolbar.
 */
package com.bin.calllogs.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bin.calllogs.R;

public class FragMultiDeviceSettingsBindingImpl extends FragMultiDeviceSettingsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include sits under the root at index 0: the view tagged toolbar_with_back_only goes
        // to slot 1 and is bound with R.layout.toolbar_with_back_only. The size 15 matches the
        // slot count given to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_with_back_only"},
            new int[] {1},
            new int[] {R.layout.toolbar_with_back_only});
        // Id slots start at 2 because slots 0 and 1 hold the root and the include.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cvCard2, 2);
        sViewsWithIds.put(R.id.relGoogleSignIn, 3);
        sViewsWithIds.put(R.id.ivLogo2, 4);
        sViewsWithIds.put(R.id.tvTitle, 5);
        sViewsWithIds.put(R.id.tvDescription, 6);
        sViewsWithIds.put(R.id.btLogin, 7);
        sViewsWithIds.put(R.id.llBody, 8);
        sViewsWithIds.put(R.id.tvInfo, 9);
        sViewsWithIds.put(R.id.scAutomatic, 10);
        sViewsWithIds.put(R.id.recycleView, 11);
        sViewsWithIds.put(R.id.linerNoData, 12);
        sViewsWithIds.put(R.id.tvNothing, 13);
        sViewsWithIds.put(R.id.btSave, 14);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public FragMultiDeviceSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragMultiDeviceSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: one observed field, the toolbar binding, at id 0.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[14]
            , (com.bin.calllogs.databinding.ToolbarWithBackOnlyBinding) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.RelativeLayout) bindings[3]
            , (androidx.appcompat.widget.SwitchCompat) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[5]
            );
        // Registers the toolbar as a child binding so its changes reach onFieldChange with
        // localFieldId 0. This must come after super, which is what stores contentToolbar.
        setContainedBinding(this.contentToolbar);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit; the toolbar is invalidated as well, so both
                // rebind on the next pass.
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
        // Pending work in the toolbar also counts, so callers see bindings queued anywhere in this
        // tree.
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
        // The toolbar gets the same owner, so whatever lifecycle-aware data it observes follows
        // the same lifecycle.
        contentToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the toolbar binding, cast back from Object.
                return onChangeContentToolbar((com.bin.calllogs.databinding.ToolbarWithBackOnlyBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContentToolbar(com.bin.calllogs.databinding.ToolbarWithBackOnlyBinding ContentToolbar, int fieldId) {
        // field id 0 means the whole included binding changed
        if (fieldId == 0) {
            // Sets bit 0x1 and returns true to report that this binding became dirty; other field
            // ids fall through to false.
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
        // Runs the toolbar's pending bindings after the flags are cleared, since this binding has
        // no expressions of its own.
        executeBindingsOn(contentToolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contentToolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
