/*
 * Holds only an annotation that records the application root class, its package, its simple names
 * and the HiltAndroidApp root annotation, which Hilt reads when it assembles the application's
 * dependency graph.
 */
package dagger.hilt.internal.aggregatedroot.codegen;

import dagger.hilt.android.HiltAndroidApp;
import dagger.hilt.internal.aggregatedroot.AggregatedRoot;

@AggregatedRoot(root = "com.bin.calllogs.application.AppApplication", originatingRoot = "com.bin.calllogs.application.AppApplication", originatingRootSimpleNames = { "AppApplication" }, rootSimpleNames = { "AppApplication" }, rootPackage = "com.bin.calllogs.application", originatingRootPackage = "com.bin.calllogs.application", rootAnnotation = HiltAndroidApp.class)
public class _com_bin_calllogs_application_AppApplication {
}
