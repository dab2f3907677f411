// Stand-in for androidx.hilt.work.HiltWorker (androidx.hilt:hilt-work), written for this project
// from the app's callers. Not the real library: the annotation only, as no processor reads it here.
package androidx.hilt.work;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a ListenableWorker whose dependencies Hilt would inject. */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface HiltWorker {
}
