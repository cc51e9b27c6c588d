package timezones

import android.content.Context
import app.di2.AppSession
import java.util.TimeZone

/** The time zone the app shows times in. */
object TimeZoneHelper {
    /** The signed-in user's chosen time zone id, else the device's. */
    @JvmStatic
    fun appTimeZoneId(context: Context): String =
        AppSession.getInstance().user?.getTimeZoneId() ?: TimeZone.getDefault().id
}
