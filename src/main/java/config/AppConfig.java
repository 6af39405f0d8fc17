/*
 * Keeps the app's locale in static state. init stores the application context and the supported
 * list, then restores a saved language tag. setLocale maps a request onto the supported list,
 * saves it and applies it, and refresh reapplies the current locale. Applying sets the JVM default
 * and updates the configuration of the application's resources.
 */
package config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The app's language: one of the supported locales, kept across starts and applied to the
 * application's resources.
 */
public class AppConfig {

    private static final String PREFS = "app_config";
    private static final String KEY_LOCALE = "locale";

    private static Context appContext;
    private static final List<Locale> supported = new ArrayList<>();
    /**
     * Starts as the JVM default, so getLocale has a value before init or when nothing was saved.
     */
    private static Locale current = Locale.getDefault();

    public static void init(Context context, List<Locale> supportedLocales) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        supported.clear();
        supported.addAll(supportedLocales);
        // A saved tag is applied as stored, without checking it against the supported list.
        String tag = prefs().getString(KEY_LOCALE, null);
        if (tag != null) {
            current = Locale.forLanguageTag(tag);
            apply();
        }
    }

    /** Chooses the locale: a supported one as is, any other falls back to the first supported. */
    public static void setLocale(Locale locale) {
        Locale chosen = locale;
        // With supported [en-US, id-ID], en-GB matches language en and becomes en-US, and fr-FR
        // matches nothing and falls back to en-US; an empty list accepts any locale as is.
        if (!supported.isEmpty() && !supported.contains(locale)) {
            chosen = supported.get(0);
            for (Locale l : supported) {
                if (l.getLanguage().equals(locale.getLanguage())) {
                    chosen = l;
                    break;
                }
            }
        }
        current = chosen;
        // Before init there is no context, so the choice changes the JVM default but is not saved.
        if (appContext != null) {
            prefs().edit().putString(KEY_LOCALE, chosen.toLanguageTag()).apply();
        }
        apply();
    }

    public static Locale getLocale() {
        return current;
    }

    /** Applies the chosen locale again, e.g. after the system configuration changed. */
    public static void refresh() {
        apply();
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("deprecation")
    private static void apply() {
        Locale.setDefault(current);
        if (appContext == null) return;
        Resources res = appContext.getResources();
        // The current configuration is copied, so the resources' own object is changed only
        // through updateConfiguration.
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(current);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
