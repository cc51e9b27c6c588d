package com.obmevia.sightplanmobile

import android.content.Intent

import androidx.core.app.JobIntentService

import app.bindings.PushNotificationManager
import app.media2.AppDate

import com.obmevia.sightplanlib.model.user.SPDeviceNotificationPreference

import timber.log.Timber

/**
 * Registers this device for push messages, or unregisters it, by writing the user's device
 * notification preference document (token and the notification kinds turned on), which sync
 * sends to the server. Work is enqueued with job id 1.
 */
class RegistrationIntentService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        val userId = intent.getStringExtra("currentUserId")
        if (userId == null) {
            Timber.e("Push registration without a user id")
            return
        }
        val manager = PushNotificationManager.getInstance()
        if (intent.getBooleanExtra("isRegistering", false)) {
            // A refreshed token comes with the intent; otherwise the one already known is kept.
            val token = intent.getStringExtra("FCM_TOKEN") ?: manager.token
            manager.token = token
            updateDevicePreference(token, userId, true)
        } else {
            updateDevicePreference(null, userId, false)
            manager.token = null
        }
    }

    companion object {
        /**
         * Writes the device preference of the user on this device: the token, and each kind of
         * notification as the user's settings have it while enabled, or all off when not.
         */
        @JvmStatic
        fun updateDevicePreference(token: String?, userId: String, enabled: Boolean) {
            val id = SPDeviceNotificationPreference.buildId(userId)
            val preference = SPDeviceNotificationPreference.getById(id) ?: SPDeviceNotificationPreference(id, true)
            val manager = PushNotificationManager.getInstance()
            preference.deviceToken = token
            preference.urgentAssignments = enabled && manager.isUrgentAssignmentsEnabled
            preference.assignedToMe = enabled && manager.isAssignedToMeEnabled
            preference.assigneeTeam = enabled && manager.isAssigneeTeamEnabled
            preference.pastDueTasks = enabled && manager.isPastDueEnabled
            preference.assigneeCommentAdded = enabled && manager.isCommentAddedEnabled
            preference.assigneeTaskRated = enabled && manager.isTaskRatedEnabled
            preference.taskReminders = enabled && manager.isTaskRemindersEnabled
            preference.lastUpdated = AppDate()
            Timber.d("Saving device notification preference %s, enabled: %s", id, enabled)
            preference.save()
        }
    }
}
