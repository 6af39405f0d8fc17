/*
 * Applies a stored language to contexts: wrapContext normalizes it, sets it as the process default
 * locale and returns a context built from a copy of the current configuration with that locale.
 */
package app.imagepicker.util

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object LocaleHelper {

    private var language: String = Locale.getDefault().language

    private fun normalizeLocale(localeLanguage: Locale): Locale {
        val localeString = localeLanguage.toString()
        var locale = localeLanguage
        // A five-character string such as en_us is split into en and US; a plain zh becomes zh_TW
        // only when the default country is TW, otherwise zh_CN.
        if (localeString.length == 5) {
            val language = localeString.substring(0, 2)
            val country = localeString.substring(3, 5)
            locale = Locale(language, country.toUpperCase(Locale.getDefault()))
        } else if (localeString == "zh") {
            locale = if (Locale.getDefault().country == "TW") {
                Locale("zh", "TW")
            } else {
                Locale("zh", "CN")
            }
        }
        return locale
    }

    fun setLanguage(newLanguage: String) {
        language = newLanguage
    }

    fun wrapContext(context: Context): Context {
        val locale = normalizeLocale(Locale(language))
        Locale.setDefault(locale)

        val resources = context.resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)

        return context.createConfigurationContext(configuration)
    }
}
