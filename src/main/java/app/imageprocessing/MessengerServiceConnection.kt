package app.imageprocessing

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.HandlerThread
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import app.imaging.LogErrorConsumer
import app.imaging.MessagePoster
import app.media2.ImageOrientationParams
import app.editor.panels.ImageUtils
import com.obmevia.sightplanmobile.sharedui.camera.enhanced.BaseCameraView
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.lang.ref.WeakReference
import timber.log.Timber

class MessengerServiceConnection(
    messageReplyListener: BaseCameraView
) : ServiceConnection {

    /**
     * Messenger created from the binder of the connected service.
     */
    var serviceMessenger: Messenger? = null

    /**
     * Held weakly so this connection does not keep the camera view alive; once the view is
     * collected, replies are dropped instead of delivered.
     */
    val listenerRef = WeakReference(messageReplyListener)
    var connectionDisposable: Disposable? = null
    val responseSubject = PublishSubject.create<Message>()

    /** Receives the service's replies on a dedicated worker thread. */
    val replyMessenger: Messenger

    /** The worker thread behind [replyMessenger]; its owner quits it once done with the connection. */
    val replyThread: HandlerThread

    init {
        // The handler thread is started before its looper is read, so replies from the service are
        // handled on this worker thread, not on the caller's.
        HandlerThread("SerialServiceResponseWorker").let {
            it.start()
            replyThread = it
            replyMessenger = Messenger(ServiceMessageHandler(this, it.looper))
        }
    }

    /**
     * Publishes a request message (what = 3) for the service.
     *
     * Message data is built from these pairs:
     * - "filePath": the file path
     * - "imageSourceType": the name of the image source type
     * - "imageOrientationParams": the orientation params, only if given
     *
     * Replies are delivered to [replyMessenger].
     */
    fun sendRequest(
        filePath: String,
        imageSourceType: ImageSource2,
        orientation: ImageOrientationParams?
    ) {
        // LinkedHashSet keeps insertion order, so the pairs reach buildMessage in this order; the
        // orientation entry appears only when params are given.
        val dataSet = LinkedHashSet<Pair<String, String>>().apply {
            add("filePath" to filePath)
            add("imageSourceType" to imageSourceType.name)
            if (orientation != null)
                add("imageOrientationParams" to orientation.toJson())
        }
        // PublishSubject does not replay, so requests sent before onServiceConnected subscribes,
        // or after a disconnect, are never posted.
        responseSubject.onNext(ImageUtils.combineMessages(3, dataSet, replyMessenger))
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // Bails out without setting serviceMessenger or subscribing, so requests keep going
        // nowhere.
        if (name == null || service == null) {
            Timber.e("Cannot connect service, null params| name=$name, service=$service")
            return
        }

        serviceMessenger = Messenger(service)
        // The subscription starts only once a binder exists, and each connect replaces the
        // previous disposable.
        connectionDisposable =
            responseSubject.subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .doOnNext(MessagePoster(this, 0))
                .subscribe(MessagePoster(this, 1), LogErrorConsumer.messageFailureHandler)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // Disposing stops forwarding requests; a later onServiceConnected subscribes again.
        serviceMessenger = null
        connectionDisposable?.dispose()
    }
}
