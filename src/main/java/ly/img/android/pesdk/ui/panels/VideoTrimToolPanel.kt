/*
 * Shows the video trim controls: a play/pause toggle, a trim slider and two text views for the
 * current playback time and the trimmed length. onAttached looks up the views and wires the toggle
 * to start or stop playback through VideoState. The @OnEvent handlers then refresh those views
 * when video or trim events fire. The view fields stay null until attach, and each handler uses
 * safe calls, so events that arrive earlier do nothing. The show and exit animators fade and slide
 * the panel vertically, and getHistorySettings names TrimSettings as its history settings.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.ToggleButton

import androidx.annotation.Keep
import androidx.annotation.MainThread

import kotlin.math.floor

import ly.img.android.Feature
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.video_trim.R
import ly.img.android.pesdk.ui.widgets.TrimSlider
import ly.img.android.pesdk.utils.SetHardwareAnimatedViews

open class VideoTrimToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {

    companion object {
        private val LAYOUT = R.layout.imgly_panel_tool_video_trim
        const val TOOL_ID = "imgly_tool_trim"
    }

    override fun getLayoutResource() = LAYOUT

    private var playPauseToggle: ToggleButton? = null
    private var trimSlider: TrimSlider? = null
    private var durationTextView: TextView? = null
    private var currentTimeTextView: TextView? = null

    /**
     * Both state objects are fetched once at construction and read by every event handler in the
     * panel.
     */
    private val videoState = stateHandler[VideoState::class.java]
    private val trimSettings = stateHandler[TrimSettings::class.java]

    override fun getHistorySettings(): Array<Class<out Settings<*>>>? {
        return arrayOf(TrimSettings::class.java)
    }

    override fun createShowAnimator(panelView: View): Animator {
        val animator = AnimatorSet().apply {
            playTogether(
                    ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(panelView, "translationY", panelView.height.toFloat(), 0f)
            )
            addListener(SetHardwareAnimatedViews(panelView))
            // When the menu's singleToolId is this panel's TOOL_ID, the show animation takes 0 ms,
            // so the panel appears at once; otherwise it takes 300 ms.
            duration = if (stateHandler[UiStateMenu::class].singleToolId == TOOL_ID) 0L else 300L
        }
        return animator
    }

    override fun createExitAnimator(panelView: View): Animator {
        val animator = AnimatorSet().apply {
            playTogether(
                    ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
                    ObjectAnimator.ofFloat(panelView, "translationY", 0f, panelView.height.toFloat())
            )
            addListener(SetHardwareAnimatedViews(panelView))
            duration = 300L
        }
        return animator
    }

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        durationTextView = panelView.findViewById(R.id.duration)
        currentTimeTextView = panelView.findViewById(R.id.currentTime)
        trimSlider = panelView.findViewById(R.id.trimSlider)
        // If the toggle is missing from the layout, the safe call skips the listener and
        // playPauseToggle stays null.
        playPauseToggle = panelView.findViewById<ToggleButton>(R.id.playPauseToggle)?.apply {
            setOnClickListener {
                when {
                    // The click only starts or stops playback; the toggle's checked state is set
                    // later by updatePlayState when the VIDEO_START or VIDEO_STOP event arrives.
                    videoState.isPlaying -> videoState.stopVideo()
                    else -> videoState.startVideo()
                }
            }
        }
    }

    /**
     * Declared final, so subclasses cannot report a different feature.
     */
    final override fun feature() = Feature.TRIM

    override fun onDetached() {

    }

    @MainThread
    @OnEvent("LoadState.SOURCE_INFO", doInitCall = false)
    open fun onSourceInfoAvailable() {
        trimSlider?.resetTimeView()
    }

    @MainThread
    @OnEvent("VideoState.VIDEO_START", "VideoState.VIDEO_STOP")
    open fun updatePlayState() {
        // The toggle is checked while the video is not playing, and unchecked while it plays.
        playPauseToggle?.isChecked = !videoState.isPlaying
    }

    @MainThread
    @OnEvent("VideoState.PRESENTATION_TIME", "TrimSettings.START_TIME", "TrimSettings.END_TIME")
    open fun updateTimeViews() {

        val currentTime: Long = videoState.resultFramePresentationTimeInNano butMin 0
        // A negative end time is replaced by the full video duration. The whole difference is
        // passed to butMin, because additive operators bind tighter than an infix call. For
        // example, a 90 s video with end time -1 and start 10 s gives 80e9 ns.
        val trimmedOutLength = (if (trimSettings.endTimeInNanoseconds < 0) videoState.durationInNano else trimSettings.endTimeInNanoseconds) -
                trimSettings.startTimeInNanoseconds butMin 0

        currentTimeTextView?.apply {
            // Dividing by 1e9 gives seconds as a Double, and toLong drops the fraction. For
            // example, 125.7e9 ns becomes 125, which gives 2 minutes (floor of 125/60) and 5
            // seconds (125 - 120).
            val trimCurrentTimeSec = (currentTime / 1e9).toLong().toFloat()
            val trimCurrentTimeSecMin = floor(trimCurrentTimeSec / 60f).toLong()
            val trimCurrentTimeSecSec = trimCurrentTimeSec - trimCurrentTimeSecMin * 60
            text = resources.getString(R.string.vesdk_trim_current_time,
                    trimCurrentTimeSecMin,
                    trimCurrentTimeSecSec.toLong()
            )
        }
        durationTextView?.apply {
            // This uses the same minute and second split as the current time. For example, a
            // trimmed length of 80e9 ns shows 1 minute and 20 seconds.
            val trimOutTimeSec = (trimmedOutLength / 1e9).toLong().toFloat()
            val trimOutTimeSecMin = floor(trimOutTimeSec / 60f).toLong()
            val trimOutTimeSecSec = trimOutTimeSec - trimOutTimeSecMin * 60

            text = resources.getString(R.string.vesdk_trim_duration,
                    trimOutTimeSecMin,
                    trimOutTimeSecSec.toLong()
            )
        }
    }

}
