package app.task.completion

import android.view.View
import io.ably.lib.network.WebSocketEngine
import io.ably.lib.transport.u_2
import metadata.ImageMetadata
import timber.log.Timber
import websocket.SocketClient
import websocket.SocketConfig
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.HashSet

open class SocketEngineAdapter : WebSocketEngine {

    var delegate : Any? = null

    constructor(delegate : Any?) {
        this.delegate = delegate
    }

    // variant picks which kind of delegate is created
    constructor(variant: Int) {
        // 4 makes a transport state holding an empty set, and anything else makes a map with
        // initial capacity 10. (A library timeout delegate, variant 2, is built by no caller.)
        when (variant) {
            4 -> {
                val transportState = io.ably.lib.transport.i()
                transportState.a = HashSet()
                delegate = transportState
            }
            else -> {
                delegate = HashMap<Any, Any>(10);
            }
        }
    }

    constructor() {}

    override fun a(url: String?, formFieldUpdate: u_2?): SocketClient? {
        // The delegate must be a SocketConfig. If it is null, the client is still built first and
        // config!! then throws.
        val config = delegate as SocketConfig?
        val webSocketClient = SocketClient(URI.create(url), formFieldUpdate, config)
        webSocketClient.setSocketFactory(config!!.socketFactory)
        return webSocketClient
    }

    open fun formatValue(tagType: Int): String? {
        var description: String?
        val metadata = delegate as ImageMetadata?
        val value = metadata!!.getObject(tagType)
        if (value != null) {
            // is it an array too big to display?
            val cls = value.javaClass
            if (cls.isArray) {
                val length: Int = java.lang.reflect.Array.getLength(value)
                // Arrays over 16 elements show only their size, so 20 elements give "[20 values]".
                if (length > 16) {
                    return String.format("[%d values]", length)
                }
            }

            // format dates, putting a colon before the last two digits of the zone offset
            if (value is Date) {
                // Z yields an offset like "+0100 yyyy". The regex takes the last two offset digits
                // plus the year, giving "+01:00 yyyy".
                description = SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy").format(value)
                    .replace(Regex("([0-9]{2} [^ ]+)$"), ":$1")
            } else {
                description = metadata.getString(tagType)
            }
        } else {
            description = null
        }
        return description
    }

    open fun formatEnum(tagType: Int, baseIndex: Int, vararg descriptions: String?): String? {
        val value: Long? = (delegate as ImageMetadata?)!!.getLongObject(tagType)
        if (value == null) return null
        // baseIndex is the value of the first name, so value 3 with baseIndex 1 picks descriptions[2].
        val index = value!! - baseIndex

        // return enum value
        if (index < 0 || index >= descriptions.size || descriptions[index.toInt()] == null) {
            // The raw value is kept, e.g. "Unknown (7)".
            return "Unknown (" + value + ")"
        }
        return descriptions[index.toInt()]
    }

    open fun showNoRecordingUi() {
        Timber.d("setUINoRecording")
        val fragment = delegate as TaskAudioCompletionFragment
        // Only the capture button may be absent; the other views must be set.
        if (fragment.captureButton != null) {
            fragment.captureButton!!.showIdleState()
        }
        fragment.timerText!!.text = String.format(":%02d", 30)
        fragment.doneButton!!.visibility = View.INVISIBLE
        fragment.deleteButton!!.visibility = View.INVISIBLE
        fragment.thumbnailView!!.invalidate()
    }

    open fun showPlaybackUi() {
        Timber.d("setUIPlayback")
        val fragment = delegate as TaskAudioCompletionFragment
        if (fragment.captureButton != null) {
            fragment.captureButton!!.showPlaybackState()
        }
        // A duration of 12000 shows as ":12".
        fragment.timerText!!.text = String.format(
            ":%02d",
            java.lang.Math.round(
                (fragment.objectiveRecorder!!
                    .duration / 1000).toDouble()
            )
        )
        fragment.doneButton!!.visibility = View.VISIBLE
        fragment.deleteButton!!.visibility = View.VISIBLE
    }
}
