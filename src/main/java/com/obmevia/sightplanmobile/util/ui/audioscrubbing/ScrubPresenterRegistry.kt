package com.obmevia.sightplanmobile.util.ui.audioscrubbing

import android.net.Uri

/**
 * Keeps one presenter per recording (by cache key), so that a recycled or rebuilt player view
 * picks up the playback state of its recording: a kept presenter's player survives its views'
 * detaches (pendingDetach) until the screen that owns the players clears it. An empty key keeps
 * nothing: the view gets a presenter of its own.
 */
object ScrubPresenterRegistry {

    /**
     * Cache key to presenter. Cleared by the screens that own the players when they go away.
     */
    @JvmField
    val presenters: MutableMap<String, Any> = HashMap()

    /**
     * Gives the view the presenter of the recording, then points it at the audio.
     */
    @JvmStatic
    fun bind(view: ScrubbingAudioPlayerView, cacheKey: String, uri: Uri) {
        val presenter = synchronized(presenters) {
            presenters[cacheKey] as? ScrubbingAudioPlayerView.ScrubControlPresenter
                ?: ScrubbingAudioPresenter(view).also {
                    if (cacheKey.isNotEmpty()) {
                        presenters[cacheKey] = it
                        it.pendingDetach = true
                    }
                }
        }
        presenter.attachView(view)
        view.setCachedPresenter(presenter)
        presenter.setMediaUri(uri)
    }

    /**
     * Called once a remote recording has been fetched to the given Uri.
     */
    @JvmStatic
    fun loadAudio(view: ScrubbingAudioPlayerView, cacheKey: String, uri: Uri) = bind(view, cacheKey, uri)
}
