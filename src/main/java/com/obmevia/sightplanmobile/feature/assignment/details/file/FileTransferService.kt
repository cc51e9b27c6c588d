/*
 * Android service that is both bound and started, and that runs its work on one background thread.
 * onCreate takes the attachment API service and a transfer store from the app's storage component,
 * then starts a HandlerThread with a message handler on its looper. Each start command becomes a
 * message on that looper, so commands run in order, one at a time. The transfers map and the
 * disposables hold running work, and onDestroy tears them down. buildNotification makes an ongoing
 * upload notification from an upload event.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.file

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.HandlerThread
import android.os.IBinder
import android.os.Process
import androidx.core.app.NotificationCompat
import com.obmevia.sightplanlib.network.service.AttachmentApiService
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import app.sync.StorageComponentImpl
import app.filetransfer.FileTransferBinder
import app.filetransfer.FileTransferUploadEvent
import app.imageprocessing.ServiceMessageHandler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import app.attachments.AttachmentTransferLoader
import java.util.concurrent.ConcurrentHashMap
import app.filetransfer.store.TransferDocumentStore
import timber.log.Timber

class FileTransferService : Service() {

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var fileRepository: TransferDocumentStore
    lateinit var attachmentApiService: AttachmentApiService
    lateinit var notificationManager: NotificationManager

    private var serviceHandler: ServiceMessageHandler? = null
    /**
     * The same binder instance goes to every client from onBind and wraps this service.
     */
    private val binder = FileTransferBinder(this)
    /**
     * Nullable so that onDestroy can drop the container after disposing it, which makes later use
     * visibly absent.
     */
    var disposables: CompositeDisposable? = CompositeDisposable()

    /**
     * ConcurrentHashMap lets the handler thread and other threads add and remove entries without
     * external locking.
     */
    val transfers = ConcurrentHashMap<String, Disposable>()

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()

        // The casts throw ClassCastException if the app supplies a different component or provider
        // type.
        val component = AppAccess.getDataStorageComponent(this) as StorageComponentImpl
        attachmentApiService = component.attachmentApiServiceProvider.get() as AttachmentApiService
        fileRepository = TransferDocumentStore(component.attachmentTransferLoaderProvider.get() as AttachmentTransferLoader)

        // Start up the thread running the service, at background priority.
        HandlerThread("FileTransferServiceThread", Process.THREAD_PRIORITY_BACKGROUND).apply {
            start()

            // Get the HandlerThread's Looper and use it for our Handler
            serviceHandler = ServiceMessageHandler(this@FileTransferService, looper)
        }
    }

    override fun onDestroy() {
        // quitSafely lets messages that are already due finish, then stops the thread. A null
        // handler skips this.
        serviceHandler?.looper?.quitSafely()
        transfers.clear()
        disposables?.dispose()
        disposables = null
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // If onCreate has not set up the handler, the command is dropped silently. Otherwise
        // onStartCommand returns at once, and the work runs on the background looper.
        serviceHandler?.obtainMessage()?.also { msg ->
            msg.arg1 = startId
            msg.data = intent?.extras
            serviceHandler?.sendMessage(msg)
        }

        // If we get killed after returning from here, do not restart
        return START_NOT_STICKY
    }

    fun buildNotification(event: FileTransferUploadEvent): Notification {
        // On API 26 and later the notification shows only if a channel with this id has been
        // created.
        return NotificationCompat.Builder(this, "fileTransferChannel").apply {

            var iconRes = 0
            var contentTitle = ""
            var contentText = ""

            try {
                val parsedFilePath = Uri.parse(event.filePath)
                iconRes = R.drawable.icon_upload
                contentTitle = getString(R.string.file_transfer_notification_title)
                contentText = getString(R.string.file_transfer_notification_text_template, parsedFilePath.lastPathSegment)
            } catch (e: Exception) {
                Timber.e(e, "An error has occurred when creating notification")
                SPNonFatalExceptionLogger.logException(e)
            }

            // Ongoing marks the notification as not dismissible by the user while the upload runs.
            setOngoing(true)
                .setSmallIcon(iconRes)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .priority = NotificationCompat.PRIORITY_DEFAULT

        }.build()
    }

}
