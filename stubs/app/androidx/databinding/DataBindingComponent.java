/*
 * Stand-in for the androidx data-binding runtime (androidx.databinding:databinding-runtime is not
 * served here). In the real build the data-binding compiler generates this interface with one
 * getter per class that declares instance binding adapters; this app declares none, so it is empty.
 */
package androidx.databinding;

/**
 * The component handed to bindings and to their binding adapters. No layout of this app uses an
 * instance adapter, so a binding only passes it along.
 */
public interface DataBindingComponent {
}
