/*
 * Keeps the push notification state for one user. It reads the category switches from shared
 * preferences, holds the device token, and asks RegistrationIntentService to register or
 * unregister. Callers set application, resources, preferences, user (through setUser) and
 * projectId on the single instance from getInstance; until then every switch reads false and both
 * register calls return early. When a watched key changes, onSharedPreferenceChanged compares the
 * switches with the stored SPDeviceNotificationPreference, registers or unregisters, and writes
 * the device preference. The companion also builds and shows the dialogs for incoming
 * notifications.
 */
package app.bindings

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Bundle
import android.preference.PreferenceManager

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.app.JobIntentService

import com.google.firebase.messaging.FirebaseMessaging
import com.obmevia.sightplanlib.model.ModelFactory
import com.obmevia.sightplanlib.model.user.SPDeviceNotificationPreference
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.RegistrationIntentService
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import app.emitters.EmitterDispatcher

import timber.log.Timber

/**
 * Manages registration and unregistration of a user for fcm push notifications. Provides information
 * regarding current notification settings, state of settings, as well as methods to show and dismiss
 * dialog messages regarding push notifications.
 */
internal class PushNotificationManager
    : SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * At start this value may be null. It is updated when the user is set and the notification
     * preferences can be loaded.
     */
    @JvmField
    var token: String? = null
    @JvmField
    var application: Application? = null
    @JvmField
    var resources: Resources? = null
    // Most switches read from this object, but isTaskRatedEnabled and
    // isResidentPendingCallbackEnabled only check it for null and then read the application's
    // default shared preferences.
    @JvmField
    var preferences: SharedPreferences? = null
    @JvmField
    var user: SPUser? = null
    @JvmField
    var projectId: String? = null

    // Each switch returns false while application or preferences is null, and otherwise
    // dereferences resources, so resources must be set along with them. Quiet hours defaults to
    // off when its key is absent; every category switch defaults to on.
    val isQuietHoursEnabled: Boolean
        get() = if (application != null && preferences != null) {
            preferences!!.getBoolean(resources!!.getString(R.string.pref_key_quiet_hours_enabled), false)
        } else false

    /**
     * converted prefs to all boolean return the saved 'readable / real state of the setting as a boolean'
     */
    val isAssignedToMeEnabled: Boolean
        get() = if (application != null && preferences != null) {
            preferences!!.getBoolean(resources!!.getString(R.string.pref_key_assigned_to_me_enabled), true)
        } else false

    val isAssigneeTeamEnabled: Boolean
        get() = if (application != null && preferences != null) {
            preferences!!.getBoolean(resources!!.getString(R.string.pref_key_assignee_team_enabled), true)
        } else false

    val isCommentAddedEnabled: Boolean
        get() = if (application != null && preferences != null) {
            preferences!!.getBoolean(resources!!.getString(R.string.pref_key_comment_added_enabled), true)
        } else false

    val isPastDueEnabled: Boolean
        get() = if (application != null && preferences != null) {
            preferences!!.getBoolean(resources!!.getString(R.string.pref_key_past_due_enabled), true)
        } else false

    /**
     * evaluates all boolean preference metrics to determine if notifications are enabled or disabled
     * as a bool.
     */
    val isAnyNotificationEnabled: Boolean
        get() = !isQuietHoursEnabled && (isUrgentAssignmentsEnabled || isPastDueEnabled || isAssignedToMeEnabled || isAssigneeTeamEnabled || isCommentAddedEnabled || isTaskRatedEnabled || isTaskRemindersEnabled)

    val isTaskRemindersEnabled: Boolean
        get() = if (application != null && preferences != null) {
            preferences!!.getBoolean(resources!!.getString(R.string.pref_key_task_reminders_enabled), true)
        } else false

    val isTaskRatedEnabled: Boolean
        get() {
            if (application == null || preferences == null) {
                return false
            }
            // Reads the application's default shared preferences, not the preferences field, which
            // is only checked for null.
            val prefs = PreferenceManager.getDefaultSharedPreferences(application)
            return prefs.getBoolean(resources!!.getString(R.string.pref_key_task_rated_enabled), true)
        }

    val isUrgentAssignmentsEnabled: Boolean
        get() = if (application != null && preferences != null) {
            preferences!!.getBoolean(resources!!.getString(R.string.pref_key_urgent_assignments), true)
        } else false


    // Used only in the device preference comparison in onSharedPreferenceChanged, not in
    // isAnyNotificationEnabled.
    private val isOnCallEnabled: Boolean
        get() = if (application != null && preferences != null) {
            preferences!!.getBoolean(resources!!.getString(R.string.pref_key_on_call_enabled), true)
        } else false

    private val isResidentPendingCallbackEnabled: Boolean
        get() {
            val context = application
            if (context == null || preferences == null) {
                return false
            }
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            return prefs.getBoolean(
                    resources!!.getString(R.string.pref_key_resident_pending_callback),
                    true)
        }

    // Needs application, user and projectId, but not an existing token. It builds the intent with
    // isRegistering true and asks FirebaseMessaging for the token. It then passes this manager and
    // the intent to an EmitterDispatcher, which is called when the token task completes. token
    // itself is not assigned here.
    fun registerFCM() {
        val context = application
        val currentUser = user
        val projectId = projectId
        if (context == null || currentUser == null || projectId == null) {
            return
        }

        Timber.d("registerFCM: Registering...")
        val intent = Intent(context, RegistrationIntentService::class.java)
        intent.putExtra("GOOGLE_API_PROJECT_ID", projectId)
        intent.putExtra("isRegistering", true)
        intent.putExtra("currentUserId", currentUser.docId())

        synchronized(this) {
            FirebaseMessaging.getInstance()
                    .getToken()
                    .addOnCompleteListener(EmitterDispatcher(15, this, intent))
        }
    }

    // Also needs a known token. With isRegistering false, the intent is enqueued on
    // RegistrationIntentService at once under job id 1, and token is left unchanged.
    fun unregisterFCM() {
        val context = application
        val currentUser = user
        val projectId = projectId
        if (context == null || currentUser == null || projectId == null || token == null) {
            return
        }

        Timber.d("unregisterFCM: Unregistering...")
        val intent = Intent(context, RegistrationIntentService::class.java)
        intent.putExtra("GOOGLE_API_PROJECT_ID", projectId)
        intent.putExtra("isRegistering", false)
        intent.putExtra("currentUserId", currentUser.docId())

        JobIntentService.enqueueWork(context, RegistrationIntentService::class.java, 1, intent)
    }

    // Reloads token from the new user's stored device preference. A null user clears token; if no
    // preference document exists, the previous token is kept.
    fun setUser(user: SPUser?) {
        this.user = user

        if (user != null) {
            val prefDocId = SPDeviceNotificationPreference.buildId(user)
            Timber.d("setUser: prefDocId %s", prefDocId)
            val prefs = SPDeviceNotificationPreference.getById(prefDocId)
            if (prefs != null) {
                token = prefs.deviceToken
                Timber.d("Loaded token from disk, token: %s", token)
            }
        } else {
            token = null
        }
    }

    // Only keys in prefKeys go on, so a change to the quiet-hours key itself is skipped here. user
    // must be set because user!! throws otherwise, and the method returns if no device preference
    // document exists.
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, s: String?) {
        Timber.e("Shared preference updated -- [%s]", s)
        if (!prefKeys.contains(s)) {
            // we don't want to respond to updates on non-push notification preferences.
            Timber.e("Skipping prefs update -- [%s]", s)
            return
        }
        // Quiet hours masks every category term. On-call
        // and resident callback are not counted here.
        val anyEnabled = isAnyNotificationEnabled

        val prefDocId = SPDeviceNotificationPreference.buildId(user!!)
        Timber.d("PushNotifications - Looking up device notification preferences for changes by id %s", prefDocId)
        val devicePreference = SPDeviceNotificationPreference.getById(prefDocId) ?: return

        // nothing to update when the stored device preference already matches the local settings
        if (!isQuietHoursEnabled
                && devicePreference.assignedToMe == isAssignedToMeEnabled
                && devicePreference.assigneeTeam == isAssigneeTeamEnabled
                && devicePreference.assigneeCommentAdded == isCommentAddedEnabled
                && devicePreference.assigneeTaskRated == isTaskRatedEnabled
                && devicePreference.pastDueTasks == isPastDueEnabled
                && devicePreference.urgentAssignments == isUrgentAssignmentsEnabled
                && devicePreference.onCall == isOnCallEnabled
                && devicePreference.residentCallback == isResidentPendingCallbackEnabled
                && devicePreference.taskReminders == isTaskRemindersEnabled) {
            // Reached only with quiet hours off and all nine stored flags equal to the local
            // switches; with quiet hours on, the method always goes on to the update.
            return
        }

        // update the db preferences doc
        if (anyEnabled) {
            //re-enable all is allowable
            if (token == null) {
                //we have no token to update - attempt to register for notifications again
                registerFCM()
            }

        } else if (token != null) {
            //we have a token to unregister
            unregisterFCM()
        }
        // Every path past the comparison ends here with the token held at this moment. With quiet
        // hours on and token "t", anyEnabled is false, unregisterFCM enqueues work, and "t" is
        // still written. With categories on and no token, registerFCM's request is asynchronous,
        // so null is written.
        RegistrationIntentService.updateDevicePreference(token, user!!.docId()!!, true)
    }

    companion object {
        @JvmField
        val prefKeys = ArrayList<String>()
        @JvmField
        var instance: PushNotificationManager? = null

        @JvmStatic
        fun getInstance(): PushNotificationManager {
            if (instance == null) {
                instance = PushNotificationManager()
                val app = ObmeViaMobileApp.appContext
                prefKeys.add(app.getString(R.string.pref_key_assigned_to_me_enabled))
                prefKeys.add(app.getString(R.string.pref_key_assignee_team_enabled))
                prefKeys.add(app.getString(R.string.pref_key_urgent_assignments))
                prefKeys.add(app.getString(R.string.pref_key_past_due_enabled))
                prefKeys.add(app.getString(R.string.pref_key_task_rated_enabled))
                prefKeys.add(app.getString(R.string.pref_key_comment_added_enabled))
                prefKeys.add(app.getString(R.string.pref_key_on_call_enabled))
                prefKeys.add(app.getString(R.string.pref_key_resident_pending_callback))
                prefKeys.add(app.getString(R.string.pref_key_task_reminders_enabled))
            }

            return instance!!
        }

        /**
         * public method which provides a mechanism for showing a variety of dialog presentations
         * related to push notifications such as certain permissions and settings.
         */
        @JvmStatic
        fun showNotificationDialog(context: Activity, isPermissionOrSettingStale: Boolean, data: Bundle?) {
            val builder: AlertDialog.Builder
            val themedCtx = ContextThemeWrapper(context, R.style.SPF_DEFAULT_ALERT_DIALOG)
            builder = AlertDialog.Builder(themedCtx)
            // data must be non-null in both branches. In this branch a launchId that ModelFactory
            // resolves is also required, else the method logs and shows nothing. OK gets a
            // TaskDetailLauncher built from context and data, and Cancel gets a
            // PendingNotificationConfirmListener.
            if (isPermissionOrSettingStale) {
                if (data!!.getString("launchId") == null) {
                    Timber.e("ShowDialogFAILURE -- Attemping to show a notification dialogue without a launchID; quiting. -- %s", data)
                    return
                }

                val launchObj = ModelFactory.modelForDocumentId(data.getString("launchId"))
                if (launchObj == null) {
                    Timber.e("ShowDialogFAILURE -- The notification posted did not have a valid launchID; quitting. -- %s", data)
                    return
                }

                builder.setPositiveButton(R.string.ok_capitalized, TaskDetailLauncher(context, data))
                builder.setNegativeButton(R.string.dialog_button_cancel, PendingNotificationConfirmListener())
                        .setTitle(data.getString("spTitle"))
                        .setMessage(data.getString("spBody"))
            } else {
                // A plain OK button with no click action; PendingNotificationDismissListener runs
                // when the dialog is dismissed.
                builder.setPositiveButton(R.string.dialog_button_ok, null)
                builder.setTitle(data!!.getString("spTitle"))
                        .setMessage(data.getString("spBody"))
                builder.setOnDismissListener(PendingNotificationDismissListener())
            }

            // The builder is filled on the calling thread; only the show step is posted to the
            // activity's UI thread.
            context.runOnUiThread(DialogShowRunnable(builder))
        }
    }
}
