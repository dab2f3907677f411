/*
 * Declares the entry point that Hilt installs in the activity component, with a single method that
 * fills the injectable fields of an AddNotesTagsActivity.
 */
package com.bin.calllogs.activty;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = AddNotesTagsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AddNotesTagsActivity_GeneratedInjector {
  void injectAddNotesTagsActivity(AddNotesTagsActivity addNotesTagsActivity);
}
