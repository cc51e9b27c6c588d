package app.display

import androidx.core.os.LocaleListCompat

class LocaleUtil {

    /** The device's first language, as the request builders read it. */
    val languageCode: String
        get() = Companion.getLanguageCode()

    companion object {
        fun getLanguageCode(): String {
            val locale = LocaleListCompat.getDefault()[0]
            // This throws when the default locale list has no first entry, whereas DateFormats falls
            // back to English.
            return locale!!.language
        }
    }
}
