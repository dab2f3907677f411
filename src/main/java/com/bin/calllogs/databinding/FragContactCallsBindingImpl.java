/*
 * Concrete binding for frag_contact_calls. It looks its views up once and has no expressions,
 * includes or observed objects. A static id table assigns slots 1 to 7 of an array of 8 entries,
 * and the constructor casts them into the inherited fields. The dirty-flag word still follows the
 * usual cycle: invalidateAll sets a bit and requests a rebind, and executeBindings clears it, but
 * no view values are written.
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

public class FragContactCallsBindingImpl extends FragContactCallsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts exist here, so mapBindings gets no include table.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id takes a fixed slot, for example R.id.recycleView is slot 7. These must match the
        // casts in the private constructor.
        sViewsWithIds.put(R.id.cvSearch, 1);
        sViewsWithIds.put(R.id.relSearch, 2);
        sViewsWithIds.put(R.id.ivSearchIcon, 3);
        sViewsWithIds.put(R.id.editText, 4);
        sViewsWithIds.put(R.id.ivcancel, 5);
        sViewsWithIds.put(R.id.ivFilter, 6);
        sViewsWithIds.put(R.id.recycleView, 7);
    }
    /**
     * Slot 0 is the root LinearLayout, found by tag. It is kept only so its tag can be cleared.
     */
    @NonNull
    private final LinearLayout mboundView0;

    public FragContactCallsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 covers the root at slot 0 plus the seven id views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragContactCallsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which is why onFieldChange below
        // never reports a change.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.EditText) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.RelativeLayout) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the marker tag used to locate the root.
        this.mboundView0.setTag(null);
        // Links this binding to the root so later bind calls find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag. Setting it makes hasPendingBindings true until the next
                // executeBindings.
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
            // Clearing the flag is the whole pass, because this layout binds no values.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
