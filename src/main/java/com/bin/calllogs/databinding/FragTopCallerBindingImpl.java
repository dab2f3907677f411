/*
 * Links the top-caller card layout to its 33 named child views. A static table gives each view id
 * a slot from 1 to 33 in the array that mapBindings fills from the inflated tree, and the root
 * LinearLayout sits in slot 0. The private constructor casts each slot to its widget type and
 * passes it to the superclass, whose constructor takes the views in its own parameter order rather
 * than in slot order. There are no variables or observed fields, so invalidateAll and
 * executeBindings only set and clear a one-bit dirty flag that hasPendingBindings reports.
 */
package com.bin.calllogs.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bin.calllogs.R;

public class FragTopCallerBindingImpl extends FragTopCallerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must stay in step with the casts in the private constructor. Adding a view
        // means a new slot here, a larger count in mapBindings and a new argument in the right
        // position.
        sViewsWithIds.put(R.id.cv_graph, 1);
        sViewsWithIds.put(R.id.relImage, 2);
        sViewsWithIds.put(R.id.imageView, 3);
        sViewsWithIds.put(R.id.tvNameSymbol, 4);
        sViewsWithIds.put(R.id.tvName, 5);
        sViewsWithIds.put(R.id.tvNumber, 6);
        sViewsWithIds.put(R.id.viewLine, 7);
        sViewsWithIds.put(R.id.ivTotalCalls, 8);
        sViewsWithIds.put(R.id.tvTotalls, 9);
        sViewsWithIds.put(R.id.llTotalDuration, 10);
        sViewsWithIds.put(R.id.tvTotalDuration, 11);
        sViewsWithIds.put(R.id.tvTotalCalls, 12);
        sViewsWithIds.put(R.id.ivIncoming, 13);
        sViewsWithIds.put(R.id.tvIncoming, 14);
        sViewsWithIds.put(R.id.tvIncomingDuration, 15);
        sViewsWithIds.put(R.id.tvIncomingCount, 16);
        sViewsWithIds.put(R.id.ivOutgoing, 17);
        sViewsWithIds.put(R.id.tvOutgoing, 18);
        sViewsWithIds.put(R.id.tvOutDuration, 19);
        sViewsWithIds.put(R.id.tvOutgoingCount, 20);
        sViewsWithIds.put(R.id.ivMissed, 21);
        sViewsWithIds.put(R.id.tvMissed, 22);
        sViewsWithIds.put(R.id.tvMissedCount, 23);
        sViewsWithIds.put(R.id.ivNotPicked, 24);
        sViewsWithIds.put(R.id.tvNotPicked, 25);
        sViewsWithIds.put(R.id.tvNotPickedCount, 26);
        sViewsWithIds.put(R.id.ivRejected, 27);
        sViewsWithIds.put(R.id.tvRejected, 28);
        sViewsWithIds.put(R.id.tvRejectedCount, 29);
        sViewsWithIds.put(R.id.ivCall, 30);
        sViewsWithIds.put(R.id.ivMessage, 31);
        sViewsWithIds.put(R.id.ivWhats, 32);
        sViewsWithIds.put(R.id.ivDelete, 33);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragTopCallerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 34 is the array length: slot 0 for the root plus the 33 slots listed in the static
        // block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private FragTopCallerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, so the indexes jump about: cvGraph
        // comes first from slot 1, then imageView from slot 3, then ivCall from slot 30. A cast to
        // the wrong widget type throws ClassCastException when the binding is built. The 0 is the
        // count of observed local fields.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared before setRootTag stores this binding on the root view, so the
        // view can later be mapped back to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This sets the lone dirty bit. requestRebind, called after the lock is released,
                // then schedules executeBindings.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
