/*
 * Runs the General settings screen, centred on the time zone preference. updateTimeZoneSummary
 * makes that preference read-only for single-sign-on credentials or when offline, and editable
 * otherwise. A confirmed time zone change from the picker dialog sends a PUT for the current user
 * through the REST client. Network state callbacks and user model changes are registered in
 * onStart and removed in onStop. They post deferred actions on the main-looper handler, so the
 * fragment's UI is touched from the main thread.
 */
package app.settings

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import dallaRix.MultiCallbackHandler
import app.di2.AppComponentImpl
import app.di2.AppSession as SessionManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import app.database2.DatabaseManager as JsonUtils
import app.network.NetworkMonitor
import app.network.RestApiClient
import app.util.AppHelpers
import com.obmevia.sightplanlib.network.Network
import com.obmevia.sightplanlib.useCases.mapping.cartography.SwitchingCallback
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.activities.settings.fragments.UpdateTimeZonePreference
import com.obmevia.sightplanmobile.sharedui.TwoButtonBaseDialogFragment
import timber.log.Timber

class GeneralSettingsFragment : PreferenceFragmentCompat(),
    UpdateTimeZonePreference.UpdateListener, Network.NetworkStateChangeListener,
    TwoButtonBaseDialogFragment.TwoButtonDialogListener {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    }

    /**
     * Set only when an HTTP client is available in onCreate; when it stays null, onStart registers
     * no user listener.
     */
    var modelListener: ModelChangeListener? = null
    private var timeZonePreference: Preference? = null
    /**
     * Callbacks from the network monitor and the model listener post through this handler, so
     * their work runs on the main looper.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    override fun networkWentOffline() {
        // No longer connected to network.
        mainHandler.post(
            DeferredFragmentAction(this, 0)
        )
    }

    override fun networkWentOnline() {
        // New network connection established.
        mainHandler.post(
            DeferredFragmentAction(this, 1)
        )
    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        // This runs for every attached picker dialog child, including one the fragment manager
        // recreates, so the picker always calls back into this fragment.
        if (childFragment is TimeZonePickerDialogFragment) {
            childFragment.setListener(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.pref_general)

        // Large and larger screens get the extra preferences from pref_general_tablet on top of
        // the general ones.
        if (resources.configuration.isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE)) {
            addPreferencesFromResource(R.xml.pref_general_tablet)
        }

        updateTimeZoneSummary()

        // Listen for *actual* model changes
        val component =
            AppAccess.getAppComponent(
                requireActivity()
            )
        val httpClient = (component as AppComponentImpl).getRequestFactory().httpClient
        if (httpClient != null) {
            modelListener = ModelChangeListener(
                this,
                0
            )
        } else {
            Timber.e("No Http client available.")
            val toast = Toast.makeText(activity, getString(R.string.io_error), Toast.LENGTH_LONG)
            toast.show()
        }
    }

    override fun onNegativeClicked(dialog: DialogInterface, id: Int, vararg args: Any?) {
        dialog.cancel()
    }

    override fun onPositiveClicked(dialog: DialogInterface, id: Int, vararg args: Any?) {
        // The dialog is expected to pass the initial zone and the selected zone, in that order;
        // any other argument count is ignored.
        if (args.size == 2) {
            // Get the initial and the selected time zone
            val initialTimeZone = args[0] as String?
            val newTimeZone = args[1] as String?

            if (newTimeZone != null && !com.facebook.imageutils.UiHelpers.areEqual(initialTimeZone, newTimeZone)) {
                val session = SessionManager.getInstance()
                val user = session.user
                // The !! calls throw NullPointerException when there is no signed-in user or the
                // user has no document.
                val userId = user!!.document!!.id
                val revisionId = user!!.document!!.revisionID

                // Generate and send REST api user update request
                val restClient = RestApiClient.getInstance()
                val callHolder = TimeZoneUpdateCallback(this, newTimeZone, false)
                // The body serializes as {"user": {"id": ..., "rev": ..., "timeZone": ...}}.
                // Sending the revision id lets the server match it against the stored user.
                val requestData = HashMap<String, Any?>()
                val userData = HashMap<String, Any?>()
                requestData["user"] = userData
                userData["id"] = userId
                userData["rev"] = revisionId
                userData["timeZone"] = newTimeZone
                val requestBuilder =
                    RestApiClient.newRequestBuilder(restClient.requestFactory.getBaseUrl() + "api/v1/users/" + userId)
                val json = JsonUtils.toJson(requestData)
                val body = json.toRequestBody("application/json".toMediaType())
                requestBuilder.method("PUT", body)
                val request = requestBuilder.build()
                // The call is asynchronous; its outcome reaches TimeZoneUpdateCallback through
                // MultiCallbackHandler, and nothing waits for it here.
                restClient.requestFactory.httpClient.newCall(request).enqueue(MultiCallbackHandler(callHolder, 6))
            } else {
                Timber.v("No change in time zone selection : initial=%s newTimeZone=%s", initialTimeZone, newTimeZone)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Listeners are added on every start and removed in onStop, so they are active only while
        // the fragment is started.
        modelListener?.let { SessionManager.addUserListener(it) }

        // Add to the network status listener.
        NetworkMonitor.instance.addListener(this)
    }

    override fun onStop() {
        SessionManager.removeUserListener(modelListener)

        // Remove from the network status listener.
        NetworkMonitor.instance.removeListener(this)

        super.onStop()
    }

    fun updateTimeZoneSummary() {
        if (timeZonePreference == null) {
            // The lookup and the click listener are set only on the first call; later calls reuse
            // the cached preference. A missing key makes the !! throw.
            timeZonePreference = findPreference(getString(R.string.time_zone))
            timeZonePreference!!.onPreferenceClickListener = SwitchingCallback(this, 23)
        }

        // Set the summary as appropriate, depending on managed state
        val component =
            AppAccess.getAppComponent(
                requireActivity()
            )
        val database = (component as AppComponentImpl).getDatabase()

        // The managed check comes first, so a managed database shows the managed summary even when
        // offline.
        // Single sign-on accounts have their profile (time zone included) managed by their
        // identity provider.
        if (database.loadCredentials().credentialsAreFromSingleSignOn) {
            // Disable editing for managed databases
            timeZonePreference!!.isSelectable = false
            timeZonePreference!!.isEnabled = false
            timeZonePreference!!.summary = getString(R.string.time_zone_managed)
        } else if (!NetworkMonitor.instance.isConnected()) {
            // Disable timezone updating when offline
            timeZonePreference!!.isSelectable = false
            timeZonePreference!!.isEnabled = false
            timeZonePreference!!.summary = getString(R.string.time_zone_offline)
        } else {
            // Enable editing - updating using *network*
            timeZonePreference!!.isSelectable = true
            timeZonePreference!!.isEnabled = true

            // The stored label is turned into a display name for the summary.
            val timeZoneLabel = AppHelpers.getTimeZoneLabel(requireActivity())
            timeZonePreference!!.summary = AppHelpers.getTimezoneDisplayName(timeZoneLabel)
        }
    }

    fun updateOnlineState(onlineState: Boolean) {
        if (activity != null && isAdded) {
            // Returns without doing anything when the fragment is detached or its view has not
            // been created yet or has been destroyed.
            val view = view ?: return
            mainHandler.post(
                ShowSnackbarRunnable(this, onlineState, view)
            )
        }
    }
}
