/*
 * Runs the handling for whichever owner the chosen constructor stored. Replies for a connection
 * arrive on that connection's worker looper and are passed on to its weakly held listener. For the
 * file transfer service, each message carries a transferEvent parcel: the handler puts the service
 * in the foreground with a notification, then starts an Rx chain that runs the upload steps on the
 * io scheduler and reports back on the main thread. For the serial service, each message is copied
 * and routed by its what code either to a toast or to convertImage.
 */
package app.imageprocessing

import android.app.NotificationManager
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcelable
import android.os.Process
import android.widget.Toast
import app.filetransfer.FileTransferConsumer
import app.filetransfer.FileTransferMapper
import app.filetransfer.FileTransferUploadEvent
import app.timetracking.ResultConsumer
import com.obmevia.sightplanlib.useCases.mapping.cartography.SwitchingCallback
import com.obmevia.sightplanlib.util.services.SerialServiceConnection.ConnectionListener
import com.obmevia.sightplanlib.util.services.ObmeViaSerialService
import com.obmevia.sightplanmobile.feature.assignment.create_edit.media.MediaFileTransferUtils
import com.obmevia.sightplanmobile.feature.assignment.details.file.FileTransferService
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.lang.ref.WeakReference
import timber.log.Timber

/**
 * Handles messages for one of three targets, selected by [type]:
 * 0 - forwards replies to the listener of a [MessengerServiceConnection],
 * 1 - starts a file transfer in a [FileTransferService],
 * 2 - handles messages sent to the [ObmeViaSerialService].
 */
class ServiceMessageHandler : Handler {

    /**
     * Set once by the constructor; it picks the branch taken in handleMessage.
     */
    val type: Int
    /**
     * Holds the connection or the transfer service strongly, but the serial service only through a
     * WeakReference, so branch 2 must unwrap it and may find it gone.
     */
    val target: Any

    /**
     * No looper is passed, so the handler binds to the looper of the constructing thread, which
     * must have one.
     */
    constructor(service: ObmeViaSerialService) : super() {
        type = 2
        target = WeakReference(service)
    }

    /**
     * MessengerServiceConnection passes its reply thread's looper, so listener callbacks run off
     * the main thread.
     */
    constructor(connection: MessengerServiceConnection, looper: Looper) : super(looper) {
        type = 0
        target = connection
    }

    constructor(service: FileTransferService, looper: Looper) : super(looper) {
        type = 1
        target = service
    }

    override fun handleMessage(msg: Message) {
        when (type) {
            0 -> {
                // A collected listener gives null and the reply is dropped; a failed cast to
                // ConnectionListener is logged instead of crashing the looper.
                try {
                    val listener =
                        (target as MessengerServiceConnection).listenerRef.get() as ConnectionListener?
                    listener?.onMessageReplyReceived(msg)
                } catch (e: Exception) {
                    Timber.e(e, "Failed to cross messenger barrier")
                }
            }
            1 -> {
                val data: Bundle? = msg.data
                val service = target as FileTransferService
                if (data == null) {
                    service.stopForeground(true)
                    service.stopSelf()
                }
                // The container is created lazily and then reused, so uploads from several
                // messages share it.
                if (service.disposables == null) {
                    service.disposables = CompositeDisposable()
                }
                service.notificationManager =
                    service.getSystemService("notification") as NotificationManager
                val sdkInt = Build.VERSION.SDK_INT
                // Notification channels exist only from Android O on; the channel is created the
                // first time and found on later messages.
                if (sdkInt >= Build.VERSION_CODES.O) {
                    if (MediaFileTransferUtils.getFileTransferChannel(service.notificationManager) == null) {
                        val channel = MediaFileTransferUtils.createFileTransferChannel()
                        service.notificationManager.createNotificationChannel(channel)
                    }
                }
                val event =
                    data!!.getParcelable<Parcelable>("transferEvent")!! as FileTransferUploadEvent
                // Below API 34 the service goes foreground with notification id 300; later
                // versions name the service type (a data transfer) as well.
                if (sdkInt < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    service.startForeground(300, service.buildNotification(event))
                } else {
                    service.startForeground(300, service.buildNotification(event), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
                }
                // The chain starts with SwitchingCallback and passes through FileTransferMapper
                // stage 0 and then stage 1; an error from any step reaches FileTransferConsumer
                // mode 2 before it reaches the subscriber.
                val disposables = service.disposables
                if (disposables != null) {
                    val uploadEvent =
                        data.getParcelable<Parcelable>("transferEvent")!! as FileTransferUploadEvent
                    val single = Single.create(SwitchingCallback(uploadEvent, 11))
                        .flatMap(FileTransferMapper(service, uploadEvent, 0))
                        .flatMap(FileTransferMapper(service, uploadEvent, 1))
                        .doOnError(FileTransferConsumer(service, uploadEvent, 2))
                    // The start of the subscription goes to consumer mode 0, success to
                    // ResultConsumer and failure to consumer mode 1. Adding the subscription to
                    // the container means disposing the container cancels the upload.
                    disposables.add(
                        single.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(FileTransferConsumer(service, event, 0))
                            .subscribe(ResultConsumer(service, 13), FileTransferConsumer(service, event, 1))
                    )
                }
            }
            else -> {
                // Copying gives a Message this code owns, which stays valid after handleMessage
                // returns and the looper recycles msg.
                val data = Message.obtain()
                data.copyFrom(msg)

                val ref = target as WeakReference<*>
                // Codes 2 and 3 are handled the same way, by convertImage; any other code falls
                // through to the base Handler.
                when (data.what) {
                    1 -> {
                        val service = ref.get() as ObmeViaSerialService?
                        if (service != null) {
                            val message = data.data?.getString("message")
                            // showedToast is true when a message string was present and null
                            // otherwise, and a null here selects the fallback toast below.
                            val showedToast = message?.let {
                                val toastMessage =
                                    "Other Guy: $message\nMe: Not much, I'm in ${Process.myPid()}, chillin'."
                                // The previous toast is cancelled before the new one is shown, and
                                // the new one is stored so the next message can cancel it.
                                service.currentToast?.cancel()
                                val toast = Toast.makeText(
                                    service.applicationContext,
                                    toastMessage,
                                    Toast.LENGTH_LONG
                                )
                                toast.show()
                                service.currentToast = toast
                                true
                            }
                            if (showedToast == null) {
                                // The fallback text embeds the copied Message's toString.
                                val toastMessage = "No message for service message = $data"
                                service.currentToast?.cancel()
                                val toast = Toast.makeText(
                                    service.applicationContext,
                                    toastMessage,
                                    Toast.LENGTH_LONG
                                )
                                toast.show()
                                service.currentToast = toast
                            }
                        }
                    }
                    2 -> {
                        val service = ref.get() as ObmeViaSerialService?
                        service?.convertImage(data)
                    }
                    3 -> {
                        val service = ref.get() as ObmeViaSerialService?
                        service?.convertImage(data)
                    }
                    else -> super.handleMessage(msg)
                }
            }
        }
    }
}
