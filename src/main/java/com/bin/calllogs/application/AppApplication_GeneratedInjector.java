package com.bin.calllogs.application;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated internal Dagger component interface used by hilt for Application injection.
 */
@OriginatingElement(
    topLevelClass = AppApplication.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface AppApplication_GeneratedInjector {
  /**
   * Entry point on the singleton component that performs field injection into AppApplication.
   */
  void injectAppApplication(AppApplication appApplication);
}
