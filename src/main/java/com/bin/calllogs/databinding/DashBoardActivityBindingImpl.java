/*
 * Concrete binding for dash_board_activity. At construction it walks the inflated tree once and
 * collects the RelativeLayout root plus 29 views with ids into a 30-slot array, then passes them
 * to the base constructor. The layout has no variables or expressions, so the rebind cycle tracks
 * a single dirty bit: invalidateAll sets it and schedules a rebind, and executeBindings clears it
 * without touching any view.
 */
package com.bin.calllogs.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bin.calllogs.R;

public class DashBoardActivityBindingImpl extends DashBoardActivityBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appBarToolbar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.tvToolbarTitle, 3);
        sViewsWithIds.put(R.id.ivDeleteCall, 4);
        sViewsWithIds.put(R.id.ivExcelDownload, 5);
        sViewsWithIds.put(R.id.ivPdfDownload, 6);
        sViewsWithIds.put(R.id.cvCard, 7);
        sViewsWithIds.put(R.id.relMenu1, 8);
        sViewsWithIds.put(R.id.ivMenu1, 9);
        sViewsWithIds.put(R.id.tvMenu1, 10);
        sViewsWithIds.put(R.id.relMenu2, 11);
        sViewsWithIds.put(R.id.ivMenu2, 12);
        sViewsWithIds.put(R.id.tvMenu2, 13);
        sViewsWithIds.put(R.id.relMenu3, 14);
        sViewsWithIds.put(R.id.ivMenu3, 15);
        sViewsWithIds.put(R.id.tvMenu3, 16);
        sViewsWithIds.put(R.id.relMenu4, 17);
        sViewsWithIds.put(R.id.ivMenu4, 18);
        sViewsWithIds.put(R.id.tvMenu4, 19);
        sViewsWithIds.put(R.id.relMenu5, 20);
        sViewsWithIds.put(R.id.ivMenu5, 21);
        sViewsWithIds.put(R.id.tvMenu5, 22);
        sViewsWithIds.put(R.id.content_frame, 23);
        sViewsWithIds.put(R.id.progressBar, 24);
        sViewsWithIds.put(R.id.floatingDailopad, 25);
        sViewsWithIds.put(R.id.llBottom, 26);
        sViewsWithIds.put(R.id.relBannerAdmob, 27);
        sViewsWithIds.put(R.id.llFbBannerView, 28);
        sViewsWithIds.put(R.id.relAdmobBanner, 29);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public DashBoardActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the array before the private constructor runs. For example, the view
        // with R.id.cvCard lands in slot 7, which the next constructor casts to CardView and
        // passes as cvCard.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private DashBoardActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. appBarToolbar
        // comes from slot 1 but contentFrame from slot 23, so each index must match the one set in
        // the static block. The 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[23]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[25]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.ProgressBar) bindings[24]
            , (android.widget.RelativeLayout) bindings[29]
            , (android.widget.RelativeLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[20]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's view tag, which carried the layout marker used while mapping.
        // setRootTag then attaches this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty straight away, so one executeBindings pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns a single bit instead of OR-ing, because that bit is the whole dirty set.
                // The lock pairs with executeBindings and hasPendingBindings so that writes and
                // clears of mDirtyFlags do not interleave.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction (all bits set) until executeBindings resets the flags
            // to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so every id is accepted and nothing is stored.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only resets the flags, because there are no expressions to write into views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
