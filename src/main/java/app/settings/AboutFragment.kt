/*
 * Fills the About screen from R.xml.pref_about. Three entries get view intents for portal pages
 * keyed by the deployment id. A device identifier entry shows the UUID and has a click listener.
 * The version entries receive fixed text. All setup happens in onCreate.
 */
package app.settings

import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import com.obmevia.sightplanlib.model.misc.SPDeployment
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.R

class AboutFragment : PreferenceFragmentCompat() {

    /**
     * Left empty because the preferences are added in onCreate through addPreferencesFromResource.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.pref_about)
        val res: Resources = resources
        val root: PreferenceScreen = preferenceScreen

        // Every portal link uses the same pattern: the base URI, then "info", then a page segment,
        // then SPDeployment.appDeploymentId. Only the page segment changes between links.
        val linkBuilder = Uri.parse("https://portal.vendor.example/")
            .buildUpon()
            .appendPath("info")
            .appendPath("acknowledgements")
            .appendPath(SPDeployment.appDeploymentId)
            .build()
        val acknowledgements = Intent(Intent.ACTION_VIEW, linkBuilder)
        // The !! throws if pref_about lacks a preference with this key; the same holds for every
        // lookup below.
        root.findPreference<Preference>(res.getString(R.string.pref_opensource_key))!!.intent = acknowledgements

        val tos = Intent(
            Intent.ACTION_VIEW, Uri.parse("https://portal.vendor.example/")
                .buildUpon()
                .appendPath("info")
                .appendPath("terms-of-service")
                .appendPath(SPDeployment.appDeploymentId)
                .build()
        )
        root.findPreference<Preference>(res.getString(R.string.pref_terms_of_service_key))!!.intent = tos

        val policy = Intent(
            Intent.ACTION_VIEW, Uri.parse("https://portal.vendor.example/")
                .buildUpon()
                .appendPath("info")
                .appendPath("privacy-policy")
                .appendPath(SPDeployment.appDeploymentId)
                .build()
        )
        root.findPreference<Preference>(res.getString(R.string.pref_privacy_policy))!!.intent = policy

        val copyToClipboard = root.findPreference<Preference>(res.getString(R.string.about_uuid))!!
        // The UUID string is read once, shown as the summary, and passed to the click listener, so
        // both always use the same value.
        val uuidStr = Device.getUUID().toString()
        copyToClipboard.summary = uuidStr
        copyToClipboard.onPreferenceClickListener = CopyToClipboardListener(this, res, uuidStr)

        // The title is the version label plus a trailing space; no version number is added to it
        // here.
        root.findPreference<Preference>(res.getString(R.string.pref_version_key))!!.title = res.getString(R.string.about_version) + " "
        // These summaries are literal strings, so they do not follow the injected build data and
        // must be edited by hand.
        root.findPreference<Preference>(res.getString(R.string.about_version_code_key))!!.summary = "4.45.2"
        root.findPreference<Preference>(res.getString(R.string.about_build_number_key))!!.summary = "1783"
    }
}
