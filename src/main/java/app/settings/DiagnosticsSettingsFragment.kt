/*
 * Runs the Diagnostics settings screen. It wires action preferences to debug commands, shows
 * network and push/pull sync status, watches attachment upload work and handles a logging switch.
 * Event-bus events (auth failure, sync progress, network change, diagnostics info) and onStart all
 * push the same refreshAction into a PublishProcessor. That processor is throttled to one item per
 * 500 ms and delivered on the main thread. The two update methods guard on isAdded so late
 * callbacks are harmless. The bus registration in onCreate is undone in onDestroy, along with
 * disposing the throttle subscription.
 */
package app.settings

import android.app.DatePickerDialog
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import androidx.work.WorkManager
import actions.DebugCommand
import app.assets.DatePickedListener
import app.click.LifecycleChangeDispatcher
import app.di2.AppSession as SessionManager
import app.holder.TaggedHolder
import app.network.DiagnosticsUpdateInformationEvent
import app.network.NetworkMonitor
import app.network.NetworkStatusChangeEvent
import app.paging.LoggingConsumer
import app.status.DialogClickListener
import app.sync.StorageComponentImpl
import app.sync.SyncHandler
import app.ui.ContextColorResolver
import com.obmevia.sightplanlib.useCases.mapping.cartography.SwitchingCallback
import com.obmevia.sightplanlib.useCases.synchronization.SyncEvent
import com.obmevia.sightplanlib.util.ui.DiagnosticsInfoView
import com.obmevia.sightplanlib.util.ui.FlashSettings
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditMultiListener as PreferenceChangeListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.processors.PublishProcessor
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.joda.time.DateTime
import timber.log.Timber

class DiagnosticsSettingsFragment : PreferenceFragmentCompat(), View.OnClickListener {

    lateinit var diagnosticsInfoView: DiagnosticsInfoView
    lateinit var dialogHelper: FlashSettings
    lateinit var diagnosticsActions: DebugCommand

    private var updateDisposable: Disposable? = null
    /**
     * All refresh triggers flow through this processor, so bursts of events collapse into at most
     * one delivery per throttle window.
     */
    private val updateProcessor = PublishProcessor.create<ly.img.android.pesdk.ui.panels.DispatchRunnable>()
    /**
     * A single instance is created and re-sent for every trigger, so no new object is allocated
     * per event.
     */
    private val refreshAction: ly.img.android.pesdk.ui.panels.DispatchRunnable =
        ly.img.android.pesdk.ui.panels.DispatchRunnable(
            this,
            10
        )

    private var pushPullPreference: Preference? = null
    private var networkPreference: Preference? = null
    var attachmentPreference: Preference? = null

    /**
     * Subscribe methods receive events only between the register call at the end of onCreate and
     * the unregister call in onDestroy.
     */
    @Subscribe
    fun onAuthFailure(event: SyncEvent.AuthFailure) {
        updateProcessor.onNext(refreshAction)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.last_refresh -> {
                // The picker opens seven days before now. For example, if today were the 15th, it
                // would start on the 8th of the same month.
                val currentDate = DateTime().minusDays(7)

                // Calendar.MONTH is zero-based, which matches what DatePickerDialog expects, so
                // the month is passed through without adjustment.
                val calendar = Calendar.getInstance(Locale.ENGLISH)
                calendar.time = currentDate.toDate()
                val themedContext: Context =
                    ContextThemeWrapper(requireActivity(), R.style.MaterialCalendarPickerTheme)
                val dialog = DatePickerDialog(
                    themedContext,
                    DatePickedListener(
                        this
                    ),
                    calendar[Calendar.YEAR],
                    calendar[Calendar.MONTH],
                    calendar[Calendar.DAY_OF_MONTH]
                )
                // withMaximumValue on millisOfDay gives the last millisecond of today, so today
                // can still be picked but no later day can.
                dialog.datePicker.maxDate = DateTime.now().millisOfDay().withMaximumValue().millis
                dialog.show()
            }
            R.id.select_user -> {
                val user = SessionManager.getInstance().user
                if (user != null) {
                    val userLocations = user.getUserLocations()
                    // The list has one more slot than there are locations, because index 0 is the
                    // "all locations" entry. With 3 locations the array has 4 entries, and entry i
                    // shows location i-1.
                    val entryValues: Array<CharSequence?> = arrayOfNulls(userLocations.size + 1)

                    // Create a custom themedContext for this dialog.
                    val dialogContext = ContextColorResolver.themedContext(
                        requireActivity(), R.style.Theme_ObmeVia_SpringGreen_DialogTheme
                    )

                    // All locations.
                    entryValues[0] = ContextColorResolver.resolveText(
                        dialogContext,
                        R.string.diagnostics_all_locations,
                        R.attr.colorOnPrimary
                    )

                    // The theme attribute is resolved again on each pass; the colour depends only
                    // on dialogContext, so it is the same for every location.
                    for (i in 1 until entryValues.size) {
                        val userLocation = userLocations[i - 1]
                        val locationName = userLocation.name
                        val titleText = SpannableStringBuilder(locationName)

                        val endPos = titleText.length
                        val typedValue = android.util.TypedValue()
                        dialogContext.theme.resolveAttribute(
                            R.attr.colorOnPrimary, typedValue, true
                        )
                        val colorOnPrimary = typedValue.data
                        // The colour span is applied only when the name is non-empty, so a blank
                        // name is stored without styling.
                        if (endPos != 0) {
                            androidx.core.content.HashAndTextUtils.setForegroundColor(colorOnPrimary, titleText, 0, endPos, 0)
                        }
                        entryValues[i] = titleText
                    }

                    val builder = AlertDialog.Builder(dialogContext)
                    builder.setTitle(getString(R.string.diagnostics_choose_location))
                    // The listener receives the index of the tapped row, so index 0 means all
                    // locations and any other index is offset by one from userLocations.
                    builder.setItems(
                        entryValues,
                        DialogClickListener(
                            9,
                            this,
                            user
                        )
                    )
                    builder.show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // throttleLast keeps the newest item from each 500 ms window. observeOn makes
        // LoggingConsumer(21) run on the main thread for items, and LoggingConsumer(22) receives
        // errors.
        updateDisposable = updateProcessor
            .throttleLast(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LoggingConsumer(21), LoggingConsumer(22))

        addPreferencesFromResource(R.xml.pref_diagnostics)

        // Each holder pairs a preference key string resource with a DebugCommand.
        val map = arrayOf<TaggedHolder?>(
            TaggedHolder(
                this,
                R.string.diagnostics_reset_session,
                DebugCommand.ResetSession
            ),
            TaggedHolder(
                this,
                R.string.diagnostics_fix_docs_by_date,
                DebugCommand.SendDocsByDate
            ),
            TaggedHolder(
                this,
                R.string.diagnostics_send_logs,
                DebugCommand.SendLogs
            )
        )


        // Initialise the display of all available actions.
        for (i in 0 until 3) {
            // The loop bound of 3 matches the array length, so adding or removing a holder means
            // changing that bound too.
            val holder = map[i]
            // findPreference returns null when pref_diagnostics has no such key, and the !! on the
            // next line would then throw.
            val preference = findPreference<Preference>(holder!!.key())

            // Set up click listener when the preference is selected.
            preference!!.onPreferenceClickListener =
                SwitchingCallback(holder, 22)
        }

        // Update the push/pull synchronization status.
        updatePushPullSummary()

        // Update the network status.
        updateNetworkSummary()

        // Set up UI for attachment upload.
        if (attachmentPreference == null) {
            // The lookup runs only while the field is unset, so a value assigned from outside
            // before onCreate is kept.
            attachmentPreference = findPreference(getString(R.string.diagnostics_upload_attachments))
        }
        // Observing with this fragment as the lifecycle owner stops updates automatically when the
        // fragment is destroyed.
        if (activity != null && attachmentPreference != null) {
            // Observe the attachment upload work progress.
            WorkManager.getInstance(requireActivity()).getWorkInfosByTagLiveData("attachmentUpload")
                .observe(
                    this,
                    LifecycleChangeDispatcher(
                        this,
                        17
                    )
                )
        }


        val preference = findPreference<Preference>(getString(R.string.diagnostics_logging_switch_key))

        // If the key is missing or the preference is not a SwitchPreference, the screen still
        // loads; the switch just gets no change listener.
        if (preference !is SwitchPreference) {
            Timber.e("Could not setup logging switch preference")
        } else {
            // Set up the change listener for the switch preference.
            preference.onPreferenceChangeListener =
                PreferenceChangeListener(
                    8
                )
        }

        // Register to receive events.
        EventBus.getDefault().register(this)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Not used
    }

    override fun onDestroy() {
        // Unregister to receive events.
        EventBus.getDefault().unregister(this)

        // Disposing ends the throttled subscription so that no refresh reaches the fragment after
        // it is destroyed.
        if (updateDisposable != null) {
            updateDisposable!!.dispose()
        }
        super.onDestroy()
    }

    @Subscribe
    fun onDiagnosticsUpdateInformationEvent(event: DiagnosticsUpdateInformationEvent) {
        updateProcessor.onNext(refreshAction)
    }

    @Subscribe
    fun onNetworkStatusChange(event: NetworkStatusChangeEvent) {
        updateProcessor.onNext(refreshAction)
    }

    override fun onStart() {
        super.onStart()
        // Every start forces a refresh even when no event has arrived, so the status shown is
        // current when the screen becomes visible.
        updateProcessor.onNext(refreshAction)
    }

    @Subscribe
    fun onSyncProgress(event: SyncEvent.Progress) {
        updateProcessor.onNext(refreshAction)
    }

    fun updateNetworkSummary() {
        // Throttled refreshes can arrive after the fragment is detached, and getString would then
        // throw, so the method returns early.
        if (!isAdded) {
            // Fragment is no longer being displayed - nothing to do.
            return
        }
        if (networkPreference == null) {
            networkPreference = findPreference<Preference>(getString(R.string.diagnostics_network_key))
        }
        if (networkPreference != null) {
            // The system service is taken from NetworkMonitor's context rather than the
            // fragment's.
            val context = NetworkMonitor.instance.context

            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            val networkSummary: String
            // A null active network means there is no default network, which gets its own summary
            // instead of a state.
            if (activeNetworkInfo == null) {
                networkSummary = context.getString(R.string.network_summary_none)
            } else {
                val stateStr = when (activeNetworkInfo.getState()) {
                    NetworkInfo.State.CONNECTED -> context.getString(R.string.network_state_connected)
                    NetworkInfo.State.CONNECTING ->  context.getString(R.string.network_state_connecting)
                    NetworkInfo.State.DISCONNECTED -> context.getString(R.string.network_state_disconnected)
                    NetworkInfo.State.DISCONNECTING -> context.getString(R.string.network_state_disconnecting)
                    NetworkInfo.State.SUSPENDED -> context.getString(R.string.network_state_suspended)
                    else -> context.getString(R.string.network_state_unknown)
                }
                // The result is the localized state, then " - ", then the type name, such as the
                // connected text followed by " - WIFI".
                networkSummary = stateStr + " - " + activeNetworkInfo.typeName
            }
            networkPreference!!.summary = networkSummary
        }
    }

    fun updatePushPullSummary() {
        if (!isAdded) {
            // Fragment is no longer being displayed - nothing to do.
            return
        }
        // Update the current active synchronization information
        val appContext = requireActivity()
        // The cast throws ClassCastException if the storage component is a different
        // implementation.
        val replicator = (AppAccess.getDataStorageComponent(appContext) as StorageComponentImpl).getCurrentUserRepository()

        if (pushPullPreference == null) {
            pushPullPreference = findPreference(getString(R.string.diagnostics_sync_status_key))
        }
        if (pushPullPreference != null) {
            // Either holder may be null, in which case null is passed as the activity level to
            // getStatusMessageResId.
            val pushStatus = getString(SyncHandler.getStatusMessageResId(replicator.pushReplicationHolder?.getActivityLevel()))
            val pullStatus = getString(SyncHandler.getStatusMessageResId(replicator.pullReplicationHolder?.getActivityLevel()))
            // The summary is two lines, push first and pull second, each as a label, a
            // tab-separated colon and a status.
            pushPullPreference!!.summary = "Push\t:\t$pushStatus\nPull\t:\t$pullStatus"
        }
    }
}
