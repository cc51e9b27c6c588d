package app.settings

import com.obmevia.sightplanlib.network.ObmeViaAPI
import org.json.JSONObject
import timber.log.Timber

/**
 * Result of the user time zone update that GeneralSettingsFragment sends (PUT api/v1/users/<id>),
 * delivered on OkHttp's thread. The server changes the user document, which comes back through
 * sync; the settings summary is refreshed on the main thread either way.
 */
class TimeZoneUpdateCallback(
    private val fragment: GeneralSettingsFragment,
    val timeZone: String,
    val retried: Boolean
) : ObmeViaAPI.ObmeViaAPIJSONResponse {

    override fun onSuccess(statusCode: Int, responseData: JSONObject?) {
        Timber.v("Time zone updated to %s (%d)", timeZone, statusCode)
        refreshSummary()
    }

    override fun onFailure(statusCode: Int, errorMessage: String?) {
        Timber.e("Time zone update to %s failed (%d): %s", timeZone, statusCode, errorMessage)
        refreshSummary()
    }

    private fun refreshSummary() {
        fragment.activity?.runOnUiThread {
            if (fragment.isAdded) fragment.updateTimeZoneSummary()
        }
    }
}
