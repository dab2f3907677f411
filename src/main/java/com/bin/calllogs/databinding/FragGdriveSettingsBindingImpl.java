/*
 * Binds the frag_gdrive_settings layout. Its tree is mapped once into 37 slots: slot 0 is the
 * RelativeLayout root, slot 1 is a LinearLayout that hosts the toolbar3 include, slot 2 is the
 * toolbar binding, and slots 3 to 36 are views with ids. The private constructor passes the slots
 * to the parent by index and keeps the two untagged containers in private fields. mDirtyFlags uses
 * bit 0x1 for a reported toolbar change and 0x2 for full invalidation. Every rebind, invalidation
 * and lifecycle call is also applied to contentToolbar, so the child stays in step with this
 * binding.
 */
package com.bin.calllogs.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bin.calllogs.R;

public class FragGdriveSettingsBindingImpl extends FragGdriveSettingsBinding {

    /**
     * States that slot 1, the inner LinearLayout rather than the root, includes toolbar3 and that
     * its binding lands in slot 2. The 37 is the total slot count.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(37);
        sIncludes.setIncludes(1, 
            new String[] {"toolbar3"},
            new int[] {2},
            new int[] {R.layout.toolbar3});
        // Maps view ids to slots for mapBindings. For example, R.id.tvSubmit goes to slot 30 and
        // is cast to Button; R.id.spCalls goes to slot 29 and is cast to AppCompatSpinner.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llBody, 3);
        sViewsWithIds.put(R.id.tvLastBackupLevel, 4);
        sViewsWithIds.put(R.id.llLastBackup, 5);
        sViewsWithIds.put(R.id.tvLastBackup, 6);
        sViewsWithIds.put(R.id.btBackup, 7);
        sViewsWithIds.put(R.id.cvMultiPhoneDataSync, 8);
        sViewsWithIds.put(R.id.rlMultiPhoneDataSync, 9);
        sViewsWithIds.put(R.id.ivMultiPhoneDataSync, 10);
        sViewsWithIds.put(R.id.ivForwardMultiAccount, 11);
        sViewsWithIds.put(R.id.scAutomatic, 12);
        sViewsWithIds.put(R.id.llAutoSettings, 13);
        sViewsWithIds.put(R.id.llAutoBody, 14);
        sViewsWithIds.put(R.id.rlLoginDetails, 15);
        sViewsWithIds.put(R.id.tvActive, 16);
        sViewsWithIds.put(R.id.tvName, 17);
        sViewsWithIds.put(R.id.tvEmail, 18);
        sViewsWithIds.put(R.id.llChangeAccount, 19);
        sViewsWithIds.put(R.id.tvChangeAccount, 20);
        sViewsWithIds.put(R.id.tvDate, 21);
        sViewsWithIds.put(R.id.spBackup, 22);
        sViewsWithIds.put(R.id.relBackupTime, 23);
        sViewsWithIds.put(R.id.tvTimeLevel, 24);
        sViewsWithIds.put(R.id.llTime, 25);
        sViewsWithIds.put(R.id.tvTime, 26);
        sViewsWithIds.put(R.id.ivTimeDropDown, 27);
        sViewsWithIds.put(R.id.tvCall, 28);
        sViewsWithIds.put(R.id.spCalls, 29);
        sViewsWithIds.put(R.id.tvSubmit, 30);
        sViewsWithIds.put(R.id.cvCard2, 31);
        sViewsWithIds.put(R.id.relGoogleSignIn, 32);
        sViewsWithIds.put(R.id.ivLogo2, 33);
        sViewsWithIds.put(R.id.tvTitle, 34);
        sViewsWithIds.put(R.id.tvDescription, 35);
        sViewsWithIds.put(R.id.btLogin, 36);
    }
    /**
     * Starts with every bit set (-1) so all state is dirty until the constructor's invalidateAll
     * sets it to 0x2.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Slot 1 has no entry in sViewsWithIds and no public field; it is kept here only so its tag
     * can be cleared.
     */
    @NonNull
    private final LinearLayout innerRootLayout;

    /**
     * Traverses the view tree once with mapBindings, building the 37-entry array that the private
     * constructor indexes.
     */
    public FragGdriveSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    /**
     * Indices used here must match sViewsWithIds and sIncludes; a wrong index would cast the wrong
     * view or fail the cast. The 1 passed up counts the single observed local field, the toolbar,
     * which is id 0 in onFieldChange.
     */
    private FragGdriveSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[36]
            , (com.bin.calllogs.databinding.Toolbar3Binding) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[31]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[32]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[9]
            , (androidx.appcompat.widget.SwitchCompat) bindings[12]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[22]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[29]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[17]
            , (android.widget.Button) bindings[30]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[34]
            );
        // Registers the toolbar as a child binding, so its change notifications reach
        // onFieldChange as local field 0.
        setContainedBinding(this.contentToolbar);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the tags left by mapping, on both the root and the inner container.
        this.rootLayout.setTag(null);
        this.innerRootLayout = (android.widget.LinearLayout) bindings[1];
        this.innerRootLayout.setTag(null);
        // Stores this binding as the root's tag so the library can find the binding from the view.
        setRootTag(root);
        // Marks everything dirty and schedules the first pass of executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Also invalidates the toolbar, so a full refresh reaches the included views.
        contentToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks this binding's flags under the lock, then the toolbar's pending state; work in
        // either one counts as a pending rebind.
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
        // Returns true for any variableId and stores nothing; no field in this class holds a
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
        // Only local field 0, the toolbar, is observed. Any other id returns false, so no rebind
        // is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeContentToolbar((com.bin.calllogs.databinding.Toolbar3Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContentToolbar(Toolbar3Binding ContentToolbar, int fieldId) {
        // Only toolbar field id 0 is acted on. It ORs in 0x1; for example, flags of 0x2 become
        // 0x3. Returning true asks for a rebind, and other ids return false.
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
            // Clears flags before running the toolbar's bindings, so a change raised during that
            // run sets a new bit instead of being wiped.
            mDirtyFlags = 0;
        }
        executeBindingsOn(contentToolbar);
    }
}
