/*
 * Binds the frag_gdrive_backup layout. The view tree is mapped once into a 22-slot array, and the
 * slots are handed to the parent constructor by index. The class also tracks rebind state for the
 * single nested toolbar3 binding. No bound variable is held, so mDirtyFlags uses only two bits:
 * 0x1 when the toolbar reports a change and 0x2 for a full invalidation. Invalidation, lifecycle
 * owner and pending-binding checks are all forwarded to contentToolbar, which keeps parent and
 * child in step.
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

public class FragGdriveBackupBindingImpl extends FragGdriveBackupBinding {

    /**
     * States that slot 0, the root, includes toolbar3 and that its binding goes into slot 1. The
     * 22 is the total number of slots, 0 through 21.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar3"},
            new int[] {1},
            new int[] {R.layout.toolbar3});
        // Maps each view id to its slot so mapBindings can place the view. For example,
        // R.id.btLogin goes to slot 18, which the private constructor casts to Button for btLogin.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llBody, 2);
        sViewsWithIds.put(R.id.ivBackupPreview, 3);
        sViewsWithIds.put(R.id.tvLastBackupLevel, 4);
        sViewsWithIds.put(R.id.tvLastBackup, 5);
        sViewsWithIds.put(R.id.ivDrivePreview, 6);
        sViewsWithIds.put(R.id.spBackup, 7);
        sViewsWithIds.put(R.id.rlLoginDetails, 8);
        sViewsWithIds.put(R.id.tvName, 9);
        sViewsWithIds.put(R.id.tvEmail, 10);
        sViewsWithIds.put(R.id.ivSettings, 11);
        sViewsWithIds.put(R.id.tvLogout, 12);
        sViewsWithIds.put(R.id.cvCard2, 13);
        sViewsWithIds.put(R.id.relGoogleSignIn, 14);
        sViewsWithIds.put(R.id.ivLogo2, 15);
        sViewsWithIds.put(R.id.tvTitle, 16);
        sViewsWithIds.put(R.id.tvDescription, 17);
        sViewsWithIds.put(R.id.btLogin, 18);
        sViewsWithIds.put(R.id.recycleView, 19);
        sViewsWithIds.put(R.id.linerNoData, 20);
        sViewsWithIds.put(R.id.tvNothing, 21);
    }
    /**
     * Starts at -1, with every bit set, so all state counts as dirty until the constructor's
     * invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Walks the view tree once through mapBindings, producing the array that the private
     * constructor reads by index.
     */
    public FragGdriveBackupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    /**
     * Slot indices here must match sViewsWithIds and sIncludes. The 1 passed up is the number of
     * observed local fields; field 0 is the toolbar, which onFieldChange relies on.
     */
    private FragGdriveBackupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[18]
            , (com.bin.calllogs.databinding.Toolbar3Binding) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[13]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.Spinner) bindings[7]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[16]
            );
        // Registers the toolbar as a child binding, so its change notifications arrive through
        // onFieldChange as local field 0.
        setContainedBinding(this.contentToolbar);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag left on the root while it was being mapped.
        this.rootLayout.setTag(null);
        // Stores this binding as the root's tag, which is how the library later finds the binding
        // for that view.
        setRootTag(root);
        // Marks the whole binding dirty and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Also invalidates the toolbar, so a full refresh covers its views as well.
        contentToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks this binding's own flags under the lock first, then asks the toolbar; work
        // pending in either one counts as a pending rebind.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (contentToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variableId and keeps nothing; no field in this class stores a
        // variable.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        contentToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the toolbar, the only observed field; any other id returns false,
        // meaning no rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeContentToolbar((com.bin.calllogs.databinding.Toolbar3Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContentToolbar(Toolbar3Binding ContentToolbar, int fieldId) {
        // Only toolbar field id 0 counts. It ORs in bit 0x1, so flags of 0 become 0x1, and the
        // true result makes a rebind follow. Other field ids return false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the toolbar runs, so a change reported during that run sets
            // a new bit and is not lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(contentToolbar);
    }
}
