/*
 * Drives one MediaPlayer-backed SourceWrapper for a ScrubbingAudioPlayerView and holds the view
 * only through a weak reference. When the view attaches, it subscribes to the source's state
 * stream and to position updates; the updates are mapped off the main thread and delivered on it
 * to ScrubbingConsumer. Detach disposes these and, unless a detach is pending, releases the
 * player. setMediaUri replaces the player when the URI changes, and seek and play/pause calls act
 * on the state that stateHolder derives. formatTimes and updateViews turn playback data into label
 * text and seek bar position. The companion's activePresenter, guarded by lock, makes a presenter
 * that takes over pause the one used before it.
 */
package com.obmevia.sightplanmobile.util.ui.audioscrubbing

import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import app.audio2.AudioPlayerViewUpdater
import app.audio2.PlaybackErrorLogger
import app.audio2.ScrubbingConsumer
import app.emitters.FunctionDispatcher
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import java.lang.ref.WeakReference
import app.playback.ActivePlaybackData
import app.playback.PlayerCompletionListener
import app.playback.PlayerErrorListener
import app.playback.PlaybackState
import app.playback.PlayingState
import app.playback.ReadyState
import app.playback.SourceWrapper
import app.playback.StoppedState
import app.playback.UnknownState
import app.playback.WrapperState
import timber.log.Timber
import app.attachment.video.MediaPreparedListener

/**
 * Presenter that controls audio playback for a [ScrubbingAudioPlayerView].
 */
class ScrubbingAudioPresenter(view: ScrubbingAudioPlayerView) : ScrubbingAudioPlayerView.ScrubControlPresenter {
    /**
     * audioSource and stateHolder are created once in init and kept for the presenter's life,
     * while attachView can replace viewRef.
     */
    val audioSource: SourceWrapper
    var viewRef: WeakReference<ScrubbingAudioPlayerView>
    var stateHolder: WrapperState

    /**
     * The last URI given to setMediaUri, recorded even when loading it failed.
     * audioSource.currentUri changes only after prepareAsync is called without throwing.
     */
    @JvmField
    @Volatile
    var mediaUri: Uri? = null

    /**
     * True between onViewAttached and onViewDetached. setMediaUri and a presenter taking over
     * check it before touching the view or the subscriptions.
     */
    @Volatile
    var attached = false

    /**
     * While true, onViewDetached keeps the state subscription and the player alive;
     * clearPendingDetach resets it.
     */
    @Volatile
    var pendingDetach = false

    /**
     * True while the user drags the thumb, so updateViews leaves the seek bar position alone.
     */
    @Volatile
    var seeking = false

    @Volatile
    var stateDisposable: Disposable? = null

    @Volatile
    var positionDisposable: Disposable? = null

    init {
        this.audioSource = SourceWrapper(view.context)
        this.viewRef = WeakReference(view)
        stateHolder = WrapperState(PlaybackState.NotReady, audioSource)
    }

    override fun onViewAttached() {
        Timber.i("ScrubbingAudio view attached")
        this.stateDisposable?.dispose()
        this.stateDisposable = audioSource.states.subscribe(
            ScrubbingConsumer(this, 0),
            PlaybackErrorLogger.stateLogger
        )
        this.positionDisposable = audioSource.progressUpdates
            .subscribeOn(Schedulers.computation())
            .map(FunctionDispatcher(this, 20))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ScrubbingConsumer(this, 1),
                PlaybackErrorLogger.timerLogger
            )
        attached = true
    }

    /**
     * Position updates stop on every detach.
     */
    override fun onViewDetached() {
        Timber.i("ScrubbingAudio view detached")
        attached = false
        positionDisposable?.dispose()
        if (!pendingDetach) {
            stateDisposable?.dispose()
            audioSource.release()
        }
    }

    /**
     * An equal mediaUri is only logged; the real check is against source.currentUri. A different
     * URI releases the old player, builds and wires a new one, and starts asynchronous
     * preparation, whose completion reaches MediaPreparedListener. If setDataSource or
     * prepareAsync throws, currentUri is not updated, so the same URI is tried again on the next
     * call.
     */
    override fun setMediaUri(mediaUri: Uri) {
        if (this.mediaUri == mediaUri) {
            Timber.v("MediaUri already set=$mediaUri")
        }
        this.mediaUri = mediaUri
        val source = audioSource
        if (mediaUri == source.currentUri) {
            Timber.v("Audio uri already set = $mediaUri")
        } else {
            source.release()
            val player = MediaPlayer()
            player.setAudioStreamType(AudioManager.STREAM_MUSIC)
            player.setOnErrorListener(PlayerErrorListener(source))
            player.setOnCompletionListener(PlayerCompletionListener(source))
            player.setOnPreparedListener(MediaPreparedListener(source, 1))
            source.player = player
            try {
                player.setDataSource(source.context, mediaUri)
                source.player.prepareAsync()
                source.currentUri = mediaUri
            } catch (e: IllegalStateException) {
                Timber.e(e, "$source -> Failed to set data source and prepare")
            } catch (e: IOException) {
                Timber.e(e, "IOException preparing media player for uri=$mediaUri")
            }
        }
        // Posted through the view's post, which drops the update if the view has already been
        // detached.
        if (attached) {
            viewRef.get()?.let {
                it.post(AudioPlayerViewUpdater(it, 3))
            }
        }
    }

    /**
     * Maps the bar position onto the track length using Long arithmetic, so progress times
     * duration cannot overflow Int. For example, progress 50 of max 100 on a duration of 180000
     * gives 90000. max must be non-zero. Ready only seeks, Stopped and Playing seek and then play,
     * and any other state is ignored.
     */
    override fun onSeekProgress(progress: Int, max: Int, fromUser: Boolean) {
        if (!fromUser) {
            // Only respond to user interaction.
            return
        }
        val state = stateHolder.createState()
        val desired = (progress.toLong() * SourceWrapper.getPlaybackData(stateHolder.source).audioDuration / max).toInt()
        when (state) {
            is ReadyState -> SourceWrapper.seekTo(state.source as SourceWrapper, desired)
            is StoppedState -> {
                 val source = state.source as SourceWrapper
                 SourceWrapper.seekTo(source, desired)
                 SourceWrapper.play(source)
            }
            is PlayingState -> {
                 val source = state.source as SourceWrapper
                 SourceWrapper.seekTo(source, desired)
                 SourceWrapper.play(source)
            }
        }
    }

    /**
     * Points the weak reference at a new view and, if the source is already ready, posts an update
     * so that view shows the current playback.
     */
    override fun attachView(view: ScrubbingAudioPlayerView) {
        viewRef = WeakReference(view)
        if (stateHolder.audioState.ready()) {
            view.post(AudioPlayerViewUpdater(view, 3))
        }
    }

    override fun onSeekStopped() {
        seeking = false
    }

    /**
     * The active slot is claimed under lock. The previous presenter, if attached, has its view
     * notified and its subscriptions disposed, and it is paused if in ReadyState. This presenter's
     * own state then decides the action: Ready pauses, Stopped and Playing call play, and Unknown
     * does nothing.
     */
    override fun onPlayPauseClicked() {
        val isActive = synchronized(lock) {
            activePresenter === this
        }
        if (!isActive) {
            synchronized(lock) {
                // Pause the previously active presenter before this one takes over.
                activePresenter?.let { p ->
                    if (p.attached) {
                        p.notifyPlaying()
                        p.positionDisposable?.dispose()
                        p.stateDisposable?.dispose()
                    }
                    val pState = p.stateHolder.createState()
                    if (pState is ReadyState) {
                        pState.pause()
                    }
                }
                activePresenter = this
            }
        }

        val state = stateHolder.createState()
        if (state is ReadyState) {
            state.pause()
            notifyPlaying()
        } else if (state is StoppedState) {
            SourceWrapper.play(state.source as SourceWrapper)
            notifyPaused()
        } else if (state is PlayingState) {
            SourceWrapper.play(state.source as SourceWrapper)
            notifyPaused()
        } else if (state is UnknownState){
            // No action in this state.
        }
    }

    /**
     * Builds the elapsed and remaining time labels and the seek bar position.
     */
    fun formatTimes(playbackData: ActivePlaybackData): Triple<String, String, Int> {
        val state = stateHolder.audioState
        // A stopped player shows the full duration as elapsed. The %.2s conversion keeps at most
        // two characters of the seconds string; for example, 125000 splits into 2 minutes and a
        // 5000 remainder, giving "2:05".
        val progressPosition =
            if (state == PlaybackState.Stopped) playbackData.audioDuration else playbackData.currentPosition
        val progressText = String.format(
            "%1\$s:%2\$.2s",
            String.format(
                "%s%d", "", progressPosition / 60000),
            String.format(
                "%02.0f", (progressPosition % 60000 / 1000).toFloat()
            )
        )

        val stopped = stateHolder.audioState == PlaybackState.Stopped
        // Remaining is 0 when stopped, so it reads "0:00" with no sign. Otherwise, a duration of
        // 180000 at position 125000 leaves 55000, which gives "-0:55". The minus sign appears only
        // for a non-zero value while not stopped.
        val remainingPosition = if (stopped)
            0 else
            playbackData.audioDuration - playbackData.currentPosition

        val remainder = (remainingPosition % 60000 / 1000).toFloat()
        val mins = remainingPosition / 60000
        val seconds = String.format("%02.0f", remainder)
        val sign = if ((remainder != 0f || mins != 0) && !stopped) "-" else ""
        val mPositionS = String.format("%1\$s:%2\$.2s", String.format("%s%d", sign, mins), seconds)
        return Triple(progressText, mPositionS, playbackData.currentPosition)
    }

    /**
     * The labels always update, but the bar position is skipped while seeking so programmatic
     * progress does not fight the drag. If the view has been garbage-collected, nothing is
     * updated.
     */
    fun updateViews(triple: Triple<String, String, Int>) {
        viewRef.get()?.let { view ->
            view.setAudioProgressText(triple.first)
            view.setAudioRemainingText(triple.second)
            if (!seeking) {
                view.setSeekBarProgress(triple.third)
            }
        }
    }

    override fun onSeekStarted() {
        seeking = true
    }

    override fun clearPendingDetach() {
        pendingDetach = false
    }

    /**
     * Both notifiers post an AudioPlayerViewUpdater to the current view, but only while the weak
     * reference still holds it.
     */
    fun notifyPlaying() {
        viewRef.get()?.let {
            it.post(AudioPlayerViewUpdater(it, 1))
        }
    }

    fun notifyPaused() {
        viewRef.get()?.let {
            it.post(AudioPlayerViewUpdater(it, 0))
        }
    }


    companion object {

        /**
         * The presenter whose play/pause control was used last; it is paused when another presenter takes over.
         */
        @JvmField
        var activePresenter: ScrubbingAudioPresenter? = null

        /**
         * Monitor that guards the reads and writes of activePresenter in onPlayPauseClicked.
         */
        @JvmField
        val lock = Any()
    }
}
