/*
 * Stand-in for the androidx data-binding runtime (androidx.databinding:databinding-runtime is not
 * served here): inflates a data-binding layout and builds its binding through the app's mapper.
 */
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Constructor;

/**
 * Entry point for inflating and binding data-binding layouts. The binding for a layout is found
 * through one mapper for the whole app: the generated androidx.databinding.DataBinderMapperImpl,
 * which merges the app module's mapper with those it depends on.
 */
public class DataBindingUtil {

    /** Name of the mapper the app generates (here written by hand) in this package. */
    private static final String APP_MAPPER = "androidx.databinding.DataBinderMapperImpl";

    private DataBindingUtil() {
    }

    /**
     * Loaded on first use, so the app's mapper (and through it every R.layout it names) is only
     * touched once a layout is bound.
     */
    private static final class MapperHolder {
        static final DataBinderMapper MAPPER = loadMapper();
    }

    /**
     * Creates the app's mapper. Its constructor is package-private, as the generated one is. An
     * app without any data-binding layout has no such class; an empty merged mapper then answers
     * "not a binding layout" for everything.
     */
    private static DataBinderMapper loadMapper() {
        Class<?> mapperClass;
        try {
            mapperClass = Class.forName(APP_MAPPER, true, DataBindingUtil.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return new MergedDataBinderMapper();
        }
        try {
            Constructor<?> constructor = mapperClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (DataBinderMapper) constructor.newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Cannot create " + APP_MAPPER, e);
        }
    }

    static DataBinderMapper getMapper() {
        return MapperHolder.MAPPER;
    }

    /**
     * The component used when a binding is inflated or bound without one. This app never installs
     * a component, so it is always null.
     */
    @Nullable
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    /**
     * Inflates {@code layoutId} and returns its binding, built with the default component.
     *
     * @see #inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent)
     */
    public static <T extends ViewDataBinding> T inflate(@NonNull LayoutInflater inflater,
            int layoutId, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, getDefaultComponent());
    }

    /**
     * Inflates {@code layoutId} and returns its binding. When the views are attached to
     * {@code parent}, the views the inflation added to it are bound (one root, or all roots of a
     * {@code <merge>} layout); otherwise the inflated root is. Returns null when the layout is not
     * a data-binding layout.
     */
    public static <T extends ViewDataBinding> T inflate(@NonNull LayoutInflater inflater,
            int layoutId, @Nullable ViewGroup parent, boolean attachToParent,
            @Nullable DataBindingComponent bindingComponent) {
        final boolean useChildren = parent != null && attachToParent;
        final int startChildren = useChildren ? parent.getChildCount() : 0;
        final View view = inflater.inflate(layoutId, parent, attachToParent);
        if (useChildren) {
            return bindToAddedViews(bindingComponent, parent, startChildren, layoutId);
        }
        return bind(bindingComponent, view, layoutId);
    }

    /** Builds the binding for an inflated single-root layout, or null when it is not one. */
    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root,
            int layoutId) {
        return (T) getMapper().getDataBinder(bindingComponent, root, layoutId);
    }

    /** Builds the binding for the roots of an inflated {@code <merge>} layout. */
    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View[] roots,
            int layoutId) {
        return (T) getMapper().getDataBinder(bindingComponent, roots, layoutId);
    }

    private static <T extends ViewDataBinding> T bindToAddedViews(
            DataBindingComponent component, ViewGroup parent, int startChildren, int layoutId) {
        final int endChildren = parent.getChildCount();
        final int childrenAdded = endChildren - startChildren;
        if (childrenAdded == 1) {
            final View childView = parent.getChildAt(endChildren - 1);
            return bind(component, childView, layoutId);
        }
        final View[] children = new View[childrenAdded];
        for (int i = 0; i < childrenAdded; i++) {
            children[i] = parent.getChildAt(i + startChildren);
        }
        return bind(component, children, layoutId);
    }
}
