package com.obmevia.sightplanmobile.util.ui.audioscrubbing

import android.net.Uri

/**
 * The presenter of a player view that has no recording yet: it ignores every event until
 * ScrubPresenterRegistry gives the view a real one.
 */
class DefaultScrubControlPresenter : ScrubbingAudioPlayerView.ScrubControlPresenter {
    override fun attachView(view: ScrubbingAudioPlayerView) {}
    override fun onViewAttached() {}
    override fun onViewDetached() {}
    override fun setMediaUri(mediaUri: Uri) {}
    override fun onSeekStarted() {}
    override fun onSeekProgress(progress: Int, max: Int, fromUser: Boolean) {}
    override fun onSeekStopped() {}
    override fun onPlayPauseClicked() {}
    override fun clearPendingDetach() {}
}
