// Stand-in for Lingver (com.yariksoffice.lingver.Lingver), written for this project from the app's
// callers. Not the real library, but a small working replacement: it keeps the chosen language in
// its own SharedPreferences file and applies it (Locale.setDefault and the resources'
// configuration) to the application at init, on setLocale, after a configuration change and to
// every activity as it is created.
package com.yariksoffice.lingver;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.LocaleList;

import java.util.Locale;

public final class Lingver {

    static final String PREFERENCES_NAME = "lingver_stand_in";
    static final String KEY_LANGUAGE = "language";

    private static volatile Lingver instance;

    private final Application application;
    private final SharedPreferences preferences;
    private final String defaultLanguage;

    private Lingver(Application application, String defaultLanguage) {
        this.application = application;
        this.defaultLanguage = defaultLanguage;
        this.preferences = application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Sets up the one instance for this application and applies the stored language, or
     * defaultLanguage when none has been chosen yet.
     */
    @SuppressWarnings("deprecation") // ComponentCallbacks.onLowMemory must still be implemented
    public static synchronized Lingver init(Application application, String defaultLanguage) {
        Lingver lingver = new Lingver(application, defaultLanguage);
        instance = lingver;
        lingver.apply(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (instance == lingver) {
                    lingver.apply(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                // A device configuration change brings the device's locale back; put ours again.
                if (instance == lingver) {
                    lingver.apply(application);
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
        return lingver;
    }

    /** The instance made by init. */
    public static Lingver getInstance() {
        Lingver lingver = instance;
        if (lingver == null) {
            throw new IllegalStateException("Lingver is not initialized: call Lingver.init(Application, String) first");
        }
        return lingver;
    }

    /** Stores language (a language code such as "en" or "fil") and applies it to the app and context. */
    public void setLocale(Context context, String language) {
        preferences.edit().putString(KEY_LANGUAGE, language).commit();
        apply(application);
        if (context != null && context.getResources() != application.getResources()) {
            apply(context);
        }
    }

    private Locale currentLocale() {
        String language = preferences.getString(KEY_LANGUAGE, defaultLanguage);
        return Locale.forLanguageTag(language.replace('_', '-'));
    }

    @SuppressWarnings("deprecation")
    private void apply(Context context) {
        Locale locale = currentLocale();
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocales(new LocaleList(locale));
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
