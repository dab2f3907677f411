/*
 * Stand-in for Google Play services' availability check (play-services-basement's
 * GooglePlayServicesUtilLight) under Robolectric: the served check also verifies Google's signing
 * certificate on the Play services package, which no package on this device can carry. This shadow
 * answers from the Play services package the device stand-in installs (PlayServices.install): missing,
 * too old for the asking library, or available. Named in src/test/resources/robolectric.properties.
 */
package device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.google.android.gms.common.GooglePlayServicesUtilLight", isInAndroidSdk = false)
public class ShadowGooglePlayServicesUtilLight {
    // ConnectionResult's codes
    private static final int SUCCESS = 0;
    private static final int SERVICE_MISSING = 1;
    private static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;

    @Implementation
    protected static int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(PlayServices.PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return SERVICE_MISSING;
        }
        return info.getLongVersionCode() < minApkVersion ? SERVICE_VERSION_UPDATE_REQUIRED : SUCCESS;
    }
}
