/*
 * Fills the mSession and deviceName fields of an AddNotesTagsActivity from two providers.
 * injectMembers takes one value from each provider and passes it to a static setter that assigns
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
public final class AddNotesTagsActivity_MembersInjector implements MembersInjector<AddNotesTagsActivity> {
  private final Provider<AppSession> mSessionProvider;

  /**
   * Supplies the value written to deviceName, and get() is called once for each injectMembers run.
   */
  private final Provider<String> deviceNameProvider;

  public AddNotesTagsActivity_MembersInjector(Provider<AppSession> mSessionProvider,
      Provider<String> deviceNameProvider) {
    this.mSessionProvider = mSessionProvider;
    this.deviceNameProvider = deviceNameProvider;
  }

  public static MembersInjector<AddNotesTagsActivity> create(
      Provider<AppSession> mSessionProvider, Provider<String> deviceNameProvider) {
    return new AddNotesTagsActivity_MembersInjector(mSessionProvider, deviceNameProvider);
  }

  @Override
  public void injectMembers(AddNotesTagsActivity instance) {
    // The session is fetched and assigned first, so if the deviceName provider throws, mSession is
    // already set and deviceName is not.
    injectMSession(instance, mSessionProvider.get());
    injectDeviceName(instance, deviceNameProvider.get());
  }

  @InjectedFieldSignature("com.bin.calllogs.activty.AddNotesTagsActivity.mSession")
  public static void injectMSession(AddNotesTagsActivity instance, AppSession mSession) {
    // Plain field assignment, so mSession must stay visible to this class within the package and
    // cannot be private.
    instance.mSession = mSession;
  }

  @InjectedFieldSignature("com.bin.calllogs.activty.AddNotesTagsActivity.deviceName")
  public static void injectDeviceName(AddNotesTagsActivity instance, String deviceName) {
    instance.deviceName = deviceName;
  }
}
