/*
 * Stand-in for the androidx data-binding runtime (androidx.databinding:databinding-runtime is not
 * served here): the base class of the generated mappers that turn an inflated layout into its
 * binding.
 */
package androidx.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

/**
 * Maps a layout resource id (and the tag on its inflated root) to the binding class generated for
 * that layout. Every module with data-binding layouts has one; they are joined by
 * {@link MergedDataBinderMapper}.
 */
public abstract class DataBinderMapper {

    /**
     * Builds the binding for a layout with a single root, or returns null when this mapper does
     * not own {@code layoutId}.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);

    /**
     * Builds the binding for a {@code <merge>} layout whose roots were added side by side, or
     * returns null when this mapper does not own {@code layoutId}.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
            View[] view, int layoutId);

    /** Turns a root tag such as "layout/frag_home_0" back into its layout id, or 0. */
    public abstract int getLayoutId(String tag);

    /** The name of a BR id, or null when this mapper does not know it. */
    public abstract String convertBrIdToString(int id);

    /**
     * The mappers of the modules this one depends on; a {@link MergedDataBinderMapper} adds them
     * too, so their layouts resolve through the same lookup.
     */
    @NonNull
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
