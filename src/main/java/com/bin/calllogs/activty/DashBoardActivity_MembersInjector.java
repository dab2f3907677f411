/*
 * Fills the mSession and deviceName fields of a DashBoardActivity from two providers.
 * injectMembers asks each provider for a value once and hands it to a static setter that writes
 * the field directly.
 */
package com.bin.calllogs.activty;

import com.bin.calllogs.utils.AppSession;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class DashBoardActivity_MembersInjector implements MembersInjector<DashBoardActivity> {
  private final Provider<AppSession> mSessionProvider;

  /**
   * Supplies the value written to deviceName, and get() is called once for each injectMembers run.
   */
  private final Provider<String> deviceNameProvider;

  public DashBoardActivity_MembersInjector(Provider<AppSession> mSessionProvider,
      Provider<String> deviceNameProvider) {
    this.mSessionProvider = mSessionProvider;
    this.deviceNameProvider = deviceNameProvider;
  }

  public static MembersInjector<DashBoardActivity> create(Provider<AppSession> mSessionProvider,
      Provider<String> deviceNameProvider) {
    return new DashBoardActivity_MembersInjector(mSessionProvider, deviceNameProvider);
  }

  @Override
  public void injectMembers(DashBoardActivity instance) {
    // Session before device name: if the second provider throws, mSession is already assigned and
    // deviceName is left untouched.
    injectMSession(instance, mSessionProvider.get());
    injectDeviceName(instance, deviceNameProvider.get());
  }

  @InjectedFieldSignature("com.bin.calllogs.activty.DashBoardActivity.mSession")
  public static void injectMSession(DashBoardActivity instance, AppSession mSession) {
    // Direct field write, which is why the target field cannot be private in DashBoardActivity.
    instance.mSession = mSession;
  }

  @InjectedFieldSignature("com.bin.calllogs.activty.DashBoardActivity.deviceName")
  public static void injectDeviceName(DashBoardActivity instance, String deviceName) {
    instance.deviceName = deviceName;
  }
}
