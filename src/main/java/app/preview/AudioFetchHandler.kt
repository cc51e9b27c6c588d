/*
 * Delivers the result of an attachment URI fetch to an audio scrubber view that is held only
 * weakly. On success it hands the view, cache key and URI to ScrubPresenterRegistry.loadAudio and
 * raises the view to full opacity. On failure it moves the seek bar back to zero. The two
 * constructors differ only in argument order and both pass the looper to the base listener.
 */
package app.preview

import android.net.Uri
import android.os.Looper
import app.attachment2.BaseAttachmentFetchListener
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment
import com.obmevia.sightplanmobile.util.ui.audioscrubbing.ScrubPresenterRegistry
import com.obmevia.sightplanmobile.util.ui.audioscrubbing.ScrubbingAudioPlayerView
import java.lang.ref.WeakReference

class AudioFetchHandler : BaseAttachmentFetchListener {
    /**
     * Once the view is collected, get() returns null and both callbacks do nothing.
     */
    private val viewRef : WeakReference<ScrubbingAudioPlayerView>
    private val cacheKey : String

    constructor(viewRef: WeakReference<ScrubbingAudioPlayerView>, cacheKey: String, looper: Looper) : super(looper) {
        this.viewRef = viewRef
        this.cacheKey = cacheKey
    }

    constructor(looper: Looper, viewRef: WeakReference<ScrubbingAudioPlayerView>, cacheKey: String) : super(looper) {
        this.viewRef = viewRef
        this.cacheKey = cacheKey
    }

    override fun attachmentUriFetched(attachment: SPAttachment, fetchedUri: Uri) {
        val view = viewRef.get()

        if(view != null) {
            ScrubPresenterRegistry.loadAudio(view, cacheKey, fetchedUri)
            view.alpha = 1.0f
        }
    }

    override fun attachmentUriFailed(attachment: SPAttachment) {
        val view = viewRef.get()

        if(view != null) {
            // On failure the scrubber goes back to the start (the view has no reset of its own);
            // its alpha is not restored here.
            view.seekBar?.progress = 0
        }
    }
}
