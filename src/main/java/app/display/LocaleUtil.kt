package app.display

import androidx.core.os.LocaleListCompat

object LocaleUtil {

    fun getLanguageCode(): String {
        val locale = LocaleListCompat.getDefault()[0]
        // This throws when the default locale list has no first entry, whereas DateFormats falls
        // back to English.
        return locale!!.language
    }
}
