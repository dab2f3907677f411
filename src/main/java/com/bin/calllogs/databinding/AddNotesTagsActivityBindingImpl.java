/*
 * Fills the add_notes_tags_activity fields from the inflated view tree and reports binding state
 * for a layout with no variables, observed fields or includes. The static block maps each view id
 * to a slot. mapBindings walks the tree from the root into a 35-slot array, and the private
 * constructor casts each slot into the matching parent field. The dirty mask only records whether
 * an initial or requested pass is pending, because executeBindings has no views to update and just
 * clears it.
 */
package com.bin.calllogs.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bin.calllogs.R;

public class AddNotesTagsActivityBindingImpl extends AddNotesTagsActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has no include tags, so mapBindings receives null and resolves views by id
        // only.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers start at 1 because slot 0 is kept for the root view, which has no entry in
        // this map.
        sViewsWithIds.put(R.id.relToolbar, 1);
        sViewsWithIds.put(R.id.ivLeft, 2);
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.tvRight, 4);
        sViewsWithIds.put(R.id.cv_graph, 5);
        sViewsWithIds.put(R.id.relImage, 6);
        sViewsWithIds.put(R.id.imageView, 7);
        sViewsWithIds.put(R.id.tvNameSymbol, 8);
        sViewsWithIds.put(R.id.llContent, 9);
        sViewsWithIds.put(R.id.relName, 10);
        sViewsWithIds.put(R.id.tvName, 11);
        sViewsWithIds.put(R.id.ivCallType, 12);
        sViewsWithIds.put(R.id.llDuration, 13);
        sViewsWithIds.put(R.id.tvDuration, 14);
        sViewsWithIds.put(R.id.tvNumber, 15);
        sViewsWithIds.put(R.id.tvSIM, 16);
        sViewsWithIds.put(R.id.ivCopyNumber, 17);
        sViewsWithIds.put(R.id.ivDelete, 18);
        sViewsWithIds.put(R.id.ivMessage, 19);
        sViewsWithIds.put(R.id.ivWhats, 20);
        sViewsWithIds.put(R.id.llCall, 21);
        sViewsWithIds.put(R.id.ivCall, 22);
        sViewsWithIds.put(R.id.relNotes, 23);
        sViewsWithIds.put(R.id.cvSearch, 24);
        sViewsWithIds.put(R.id.relSearch, 25);
        sViewsWithIds.put(R.id.editText, 26);
        sViewsWithIds.put(R.id.ivVoice, 27);
        sViewsWithIds.put(R.id.progressBar, 28);
        sViewsWithIds.put(R.id.tvTagsLeval, 29);
        sViewsWithIds.put(R.id.relTag, 30);
        sViewsWithIds.put(R.id.etTag, 31);
        sViewsWithIds.put(R.id.ivcancel, 32);
        sViewsWithIds.put(R.id.cbShowSugesstions, 33);
        sViewsWithIds.put(R.id.recycleView, 34);
    }

    public AddNotesTagsActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 35 is the array length: the root plus 34 id-mapped views, in slots 0 to 34.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private AddNotesTagsActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, which matches
        // onFieldChange always returning false. Arguments follow the parent's constructor order,
        // not slot order; for example, cbShowSugesstions comes first but sits in slot 33.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[33]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[24]
            , (android.widget.EditText) bindings[26]
            , (android.widget.EditText) bindings[31]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ProgressBar) bindings[28]
            , (androidx.recyclerview.widget.RecyclerView) bindings[34]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[15]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[3]
            );
        // The root LinearLayout in slot 0 also serves as the linerMain field. Its plain tag from
        // inflation is cleared, and setRootTag then records this binding on the root so later bind
        // calls can find it.
        this.linerMain.setTag(null);
        setRootTag(root);
        // Schedules a first binding pass. With the mask set to 0x1L, hasPendingBindings returns
        // true until executeBindings runs.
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
        // The mask is read under the same lock the writers use, so this check cannot interleave
        // with a concurrent invalidateAll or executeBindings.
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
        // Clearing the mask makes hasPendingBindings return false; nothing else is evaluated here.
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
