/*
 * Stand-in for the token calls of play-services-auth-base's GoogleAuthUtil under Robolectric: the
 * served class asks Play services' auth service for an OAuth token, which no device here runs. This
 * shadow asks the Play services stand-in (PlayServices) instead, which issues tokens for the device's
 * Google accounts; the Drive stand-in accepts only those. GoogleAccountCredential calls these two.
 * Named in src/test/resources/robolectric.properties.
 */
package device;

import android.content.Context;

import com.google.android.gms.auth.GoogleAuthException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.google.android.gms.auth.GoogleAuthUtil", isInAndroidSdk = false)
public class ShadowGoogleAuthUtil {

    @Implementation
    protected static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        return PlayServices.INSTANCE.issueToken(context, accountName, scope);
    }

    @Implementation
    protected static void clearToken(Context context, String token) {
        PlayServices.INSTANCE.clearToken(token);
    }
}
