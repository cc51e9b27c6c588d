/*
 * Runs debug commands and reports their progress to the user. The companion's forceDebugAction
 * picks a concrete handler for a DebugCommand and calls its execute with a CacheEditor of options.
 * A handler can then call sendCompletionCall, which PUTs a small JSON body to the editor's
 * completeService URL, shows the outcome, and schedules the dialog to be dismissed. Messages go to
 * the current activity through runnables on the UI thread. When there is no visible activity they
 * become a system notification instead, and for progress messages this also happens when
 * progressDialog is unset.
 */
package actions

import android.app.NotificationManager
import android.app.ProgressDialog
import android.content.Context
import android.media.RingtoneManager
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import app.bindings.ActivityLifecycleHandler
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import app.database2.DatabaseManager
import app.di2.AppComponentImpl
import diskcache.CacheEditor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.util.HashMap
import app.sync.jobs.ActionJob
import app.sync.jobs.DocumentUploadAction
import app.sync.jobs.LogUploadAction
import app.network.RestApiClient
import s3upload.UploadParams
import app.status.ActionRunnable
import app.sync.StorageComponentImpl
import app.support.TaskRunnable
import timber.log.Timber

abstract class DiagnosticsHandler {

    /**
     * Shared by the message and dismiss steps. While this is null, showProgressMessage sends its
     * text as a notification instead of to the activity.
     */
    var progressDialog: ProgressDialog? = null

    /**
     * Subclasses do their work here. The editor is passed straight from forceDebugAction and may
     * be null.
     */
    abstract fun execute(forceDebugExecute: CacheEditor?)

    // Reports the uploaded file name to the completion endpoint with a PUT request.
    fun sendCompletionCall(executionParameters: CacheEditor?) {
        // Nothing is shown to the user on this path, because the method returns before the first
        // progress message.
        if (executionParameters == null) {
            Timber.e("Cannot make a complete call with null execution parameters!")
            return
        }

        // completeService holds the completion URL. Without it there is nowhere to report, so the method
        // returns before any progress is shown.
        val completeServiceEndpoint = executionParameters.completeService
        if (completeServiceEndpoint == null) {
            Timber.e("No complete service endpoint; unable to send completion call!")
            return
        }

        showProgressMessage(
            ObmeViaMobileApp.appContext.getString(R.string.sending_completion_call)
        )

        // The body has the shape {"completionInfo": {"filename": <uploadPath>}}, which mapToJSON
        // serialises.
        val requestBody = HashMap<String, Any>()
        val completionInfo = HashMap<String, String>()
        requestBody["completionInfo"] = completionInfo

        // The editor's written value must be an UploadParams. Its uploadPath becomes the reported
        // filename.
        val params = executionParameters.written as UploadParams?
        completionInfo["filename"] = params!!.uploadPath

        val client = (AppAccess.getAppComponent(ObmeViaMobileApp.appContext) as AppComponentImpl).getOkHttpClient()

        var response: Response? = null
        val body = DatabaseManager.mapToJSON(requestBody)
        val requestBuilder = RestApiClient.newJsonRequest(completeServiceEndpoint)
        requestBuilder.method("PUT", body.toRequestBody("application/json".toMediaTypeOrNull()))
        val request = requestBuilder.build()

        try {
            // execute() is synchronous, so the calling thread is blocked until a response arrives
            // or an IOException is thrown.
            response = client.newCall(request).execute()
        } catch (e: IOException) {
            Timber.e(e, "Failed to execute complete call!")
        }

        // Response is null only when the call threw. The HTTP status code picks the message shown
        // below.
        if (response == null) {
            showProgressMessage(
                ObmeViaMobileApp.appContext.getString(R.string.completion_call_unsuccessful)
            )
            dismissDialogDelayed()
            return
        }

        // The body is read only for the log line. It is closed in finally so the connection is
        // released even when reading fails.
        val responseBody = response.body
        try {
            Timber.v(
                "Complete call sent. Response : [%d] - [%s]",
                response.code, if (responseBody != null) responseBody.string() else "NO_RESPONSE_BODY"
            )
        } catch (e: IOException) {
            Timber.e(e, "Failed to read response body.")
        } finally {
            responseBody?.close()
        }

        // OkHttp's isSuccessful is true only for codes 200 to 299, so a 404 or 500 reaches here
        // and shows the unsuccessful message.
        showProgressMessage(
            ObmeViaMobileApp.appContext.getString(
                if (response.isSuccessful) R.string.completion_call_successful
                else R.string.completion_call_unsuccessful
            )
        )

        dismissDialogDelayed()
    }

    // Runs dismiss step 0 right away and step 1 after three seconds on the main thread.
    fun dismissDialogDelayed() {
        // When no activity is visible, neither dismiss step is posted and the dialog state is left
        // as it is.
        val currentActivity = ActivityLifecycleHandler.getInstance().getCurrentActivity() ?: return
        val handler = Handler(Looper.getMainLooper())

        handler.post(
            DismissRunnable(
                this, 0
            )
        )

        handler.postDelayed(
            DismissRunnable(
                this, 1
            ),
            3000
        )
    }

    /**
     * With no visible activity, the message is posted as a notification under the same tag and id
     * (1000) that showProgressMessage uses. Android replaces a notification with the same tag and
     * id, so only the latest message from either method stays in the tray.
     */
    fun showDiagnosticMessage(message: String?) {
        val currentActivity = ActivityLifecycleHandler.getInstance().getCurrentActivity()
        if (currentActivity == null) {
            val manager = ObmeViaMobileApp.appContext.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager
            manager.notify(
                "ObmeViaDiagnosticsNotification", 1000, buildNotification(message).build()
            )
            return
        }

        currentActivity.runOnUiThread(TaskRunnable(this, 3, currentActivity, message))
    }

    fun showProgressMessage(message: String?) {
        val currentActivity = ActivityLifecycleHandler.getInstance().getCurrentActivity()
        // Both an activity and a dialog are needed to show text on screen. If either is missing,
        // the message is posted as a notification.
        if (currentActivity == null || progressDialog == null) {
            val manager = ObmeViaMobileApp.appContext.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager
            manager.notify(
                "ObmeViaDiagnosticsNotification", 1000, buildNotification(message).build()
            )
            return
        }
        currentActivity.runOnUiThread(ActionRunnable(10, this, message))
    }

    companion object {

        /**
         * Turns a debug command into a handler instance and runs it. Commands that are not listed
         * in the when return without any effect or log line.
         */
        @JvmStatic
        fun forceDebugAction(debugOption: DebugCommand, forceDebugOptions: CacheEditor?) {
            var action: DiagnosticsHandler? = null
            when (debugOption) {
                DebugCommand.ForceCrash -> action = ActionJob(
                    1
                )
                DebugCommand.ForceLogout -> action = ActionJob(
                    2
                )
                DebugCommand.ResetSession -> action =
                    ActionJob(3)
                DebugCommand.SendLogs -> action = LogUploadAction()
                DebugCommand.ForceCompaction -> action = ActionJob(
                    0
                )
                DebugCommand.SendUnsynced -> action = DocumentUploadAction(
                    1
                )
                DebugCommand.SendFullUpload -> action = DocumentUploadAction(
                    2
                )
                DebugCommand.UpdateDeviceNotification -> action = ActionJob(
                    4
                )
                // This branch also fetches the local database manager from the storage component's
                // provider before the action is run.
                DebugCommand.SendDocsByDate -> {
                    action = DocumentUploadAction(0)

                    val storageComponent =
                        AppAccess.getDataStorageComponent(ObmeViaMobileApp.appContext) as StorageComponentImpl

                    storageComponent.localDatabaseManagerProvider.get()
                }
                else -> return
            }

            if (action == null)
                return

            Timber.v("-------------------------------------------------------")
            // The command's value is logged between banner lines so forced actions stand out in
            // the log.
            Timber.v("---------        We are forcing a %s!     ---------", debugOption.value)
            Timber.v("-------------------------------------------------------")

            // Without a visible activity only the log upload action is run.
            val activity = ActivityLifecycleHandler.getInstance().getCurrentActivity()
            if (activity == null) {
                if (action is LogUploadAction) {
                    action.execute(forceDebugOptions)
                } else
                    Timber.e("Cannot execute debug action without visible activity.")
            } else
                action.execute(forceDebugOptions)
        }

        /**
         * Builds, but does not post, a notification on the "mobileDebugNotificationChannel"
         * channel. The message is used as both ticker and body text. The lights blink 1000 ms on
         * and 500 ms off, the default notification sound plays, and the notification clears itself
         * when tapped.
         */
        @JvmStatic
        fun buildNotification(message: String?): NotificationCompat.Builder {
            return NotificationCompat.Builder(
                ObmeViaMobileApp.appContext, "mobileDebugNotificationChannel"
            )
                .setTicker(message)
                .setSmallIcon(R.drawable.stat_sys_download)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLights(0, 1000, 500)
                .setContentTitle(ObmeViaMobileApp.appContext.getString(R.string.debug_command))
                .setContentText(message)
                .setAutoCancel(true)
        }
    }
}
