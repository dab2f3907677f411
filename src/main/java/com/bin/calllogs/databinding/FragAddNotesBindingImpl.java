/*
 * Connects the frag_add_notes layout to the typed view fields of its base binding. The static id
 * table tells mapBindings which array slot each view lands in, and the private constructor casts
 * those slots and passes them up. With no variables and no observed fields, binding work is just
 * one dirty bit: the constructor calls invalidateAll, which sets bit 0 and schedules a rebind, and
 * executeBindings only clears it.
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
 * Binding for frag_add_notes: the notes and tags screen for one call. It has no variables, so
 * its only state is the dirty flag.
 */
public class FragAddNotesBindingImpl extends FragAddNotesBinding  {

    /**
     * There are no included layouts, so sIncludes stays null and mapBindings walks only this
     * layout's own views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root LinearLayout; every other view is found by id, in layout order.
        sIncludes = null;
        // Each key is a view id and each value its slot in the bindings array. For example,
        // R.id.editText maps to slot 22, which the constructor casts to EditText.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.ivLeft, 2);
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.tvRight, 4);
        sViewsWithIds.put(R.id.cv_graph, 5);
        sViewsWithIds.put(R.id.relImage, 6);
        sViewsWithIds.put(R.id.imageView, 7);
        sViewsWithIds.put(R.id.tvNameSymbol, 8);
        sViewsWithIds.put(R.id.relName, 9);
        sViewsWithIds.put(R.id.tvName, 10);
        sViewsWithIds.put(R.id.ivCallType, 11);
        sViewsWithIds.put(R.id.relNumber, 12);
        sViewsWithIds.put(R.id.tvNumber, 13);
        sViewsWithIds.put(R.id.tvSIM, 14);
        sViewsWithIds.put(R.id.tvDate, 15);
        sViewsWithIds.put(R.id.tvTime, 16);
        sViewsWithIds.put(R.id.tvDuration, 17);
        sViewsWithIds.put(R.id.ivCall, 18);
        sViewsWithIds.put(R.id.relNotes, 19);
        sViewsWithIds.put(R.id.cvSearch, 20);
        sViewsWithIds.put(R.id.relSearch, 21);
        sViewsWithIds.put(R.id.editText, 22);
        sViewsWithIds.put(R.id.ivVoice, 23);
        sViewsWithIds.put(R.id.progressBar, 24);
        sViewsWithIds.put(R.id.tvTagsLeval, 25);
        sViewsWithIds.put(R.id.relTag, 26);
        sViewsWithIds.put(R.id.etTag, 27);
        sViewsWithIds.put(R.id.ivcancel, 28);
        sViewsWithIds.put(R.id.recycleView, 29);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragAddNotesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirty slots: the root and the 29 views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    /**
     * Slots are passed in the base class's field order, not slot order, so the indices jump
     * around. Each cast must match the view type found at that slot or construction throws
     * ClassCastException; for example, bindings[4] becomes the Button for tvRight.
     */
    private FragAddNotesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields; with none observed, onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[20]
            , (android.widget.EditText) bindings[22]
            , (android.widget.EditText) bindings[27]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ProgressBar) bindings[24]
            , (androidx.recyclerview.widget.RecyclerView) bindings[29]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[26]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[3]
            );
        // The root has no id and is mapped through its layout tag, which is cleared once it has
        // been picked up.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // This stores the binding on the root view, so a later lookup of the binding from that
        // view finds this instance.
        setRootTag(root);
        // Marking the binding dirty here makes the first rebind run executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is only touched under this instance's lock, here and in hasPendingBindings
        // and executeBindings, so a set and a clear from different threads cannot interleave.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones start value that holds
            // until invalidateAll runs.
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
        // With nothing to bind, executing only clears the flag, and hasPendingBindings reports
        // false until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
