/*
 * Drives a circular media capture control that swaps between record, stop, play and pause buttons,
 * with a ring progress drawable behind them that is recoloured for video or audio. It is inflated
 * from layout, and onFinishInflate then looks up the child views and wires one click listener per
 * button. setMediaType has to run before the view is attached, because onAttachedToWindow picks
 * the start icon from it. initProgressDrawable has to run after layout, because it sizes the ring
 * from the measured progress view. Callers then move between the show*State methods, and during
 * playback or recording they push fractions through setProgress.
 */
package com.obmevia.sightplanmobile.feature.assignment.completion.mediaCapture

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.R
import app.ui.ringimage.RingBitmapDrawable
import timber.log.Timber
import app.capture.ui.MediaCaptureButtonClickListener
import app.capture.ui.MediaType
import kotlin.math.roundToInt

/**
 * The attribute set is non-nullable, so the view can only be built by layout inflation or with
 * real attributes. The generated overload only defaults the style argument.
 */
class MediaCaptureButtonView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet, defStyleInt: Int = 0) : RelativeLayout(context, attributeSet, defStyleInt) {

    /**
     * Stays null until onFinishInflate runs. Every access uses a safe call, so the layout can
     * leave out any of these children without a crash.
     */
    private var progressView: ImageView? = null

    private var playButton: ImageView? = null
    private var pauseButton: ImageView? = null
    private var startRecordButton: ImageView? = null
    private var stopRecordButton: ImageView? = null

    /**
     * Stays null until initProgressDrawable runs. Until then, setProgress and the colour setup in
     * every state method do nothing. showIdleState detaches this drawable from the view but keeps
     * it here, so later states attach the same instance again.
     */
    private var progressDrawable: RingBitmapDrawable? = null

    /**
     * Has one callback per button state. Nothing in this class calls it directly.
     */
    public interface MediaCaptureButtonListener {
        fun onRecordClick()

        fun onStopClick()

        fun onPlayClick()

        fun onPauseClick()
    }

    public var mediaCaptureButtonListener: MediaCaptureButtonListener? = null
    private var mediaType: MediaType? = null

    /**
     * Has to be set before the view is attached to the window and before any show*State call. If
     * it is not, those methods take their null branch and only log an error.
     */
    public fun setMediaType(mediaType: MediaType) {
        this.mediaType = mediaType
    }

    /**
     * Runs once inflation has added the children, so this is the first point where they can be
     * looked up by id.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        val root = findViewById<RelativeLayout>(R.id.root)
        playButton = findViewById(R.id.play_button)
        pauseButton = findViewById(R.id.pause_button)
        startRecordButton = findViewById(R.id.start_record_button)
        stopRecordButton = findViewById(R.id.stop_record_button)
        progressView = findViewById(R.id.progress_view)

        playButton?.isEnabled = true
        pauseButton?.isEnabled = true
        startRecordButton?.isEnabled = true
        stopRecordButton?.isEnabled = true


        // The index selects which button the shared click listener handles
        startRecordButton?.setOnClickListener(
            MediaCaptureButtonClickListener(
                this,
                0
            )
        )
        // Each button gets its own index. The indexes do not follow the order in which the buttons
        // appear here: pause gets 1 and stop gets 2.
        stopRecordButton?.setOnClickListener(
            MediaCaptureButtonClickListener(
                this,
                2
            )
        )
        playButton?.setOnClickListener(
            MediaCaptureButtonClickListener(
                this,
                3
            )
        )
        pauseButton?.setOnClickListener(
            MediaCaptureButtonClickListener(
                this,
                1
            )
        )
    }

    /**
     * Picks the start button's look from mediaType. Any later change to mediaType does not change
     * this icon unless the view is attached again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        when (mediaType) {
            MediaType.Video -> {
                var startIcon = ContextCompat.getDrawable(context, R.drawable.ic_record_circle)
                startRecordButton?.setImageDrawable(startIcon)

                // resolveAttribute is called with resolveRefs set to true, so a theme attribute
                // that points to a colour resource resolves to the final colour value in data.
                val typedValue = TypedValue()
                context.theme.resolveAttribute(
                    R.attr.colorError,
                    typedValue,
                    true
                )

                // SRC_IN keeps the icon's shape and alpha but replaces its colour with the
                // resolved error colour.
                startRecordButton?.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_IN)
            }
            // Audio puts a mic icon in front of the record circle, which is used as the
            // background. The 17dp padding on every side shrinks the mic inside that circle.
            MediaType.Audio -> {
                var micIcon = ContextCompat.getDrawable(context, R.drawable.ic_mic)
                startRecordButton?.setImageDrawable(micIcon)

                var recordCircle = ContextCompat.getDrawable(context, R.drawable.ic_record_circle)
                startRecordButton?.background = recordCircle
                startRecordButton?.setPadding(
                    Device.dpToPx(17),
                    Device.dpToPx(17),
                    Device.dpToPx(17),
                    Device.dpToPx(17)
                )
            }
            null -> {
                Timber.e("Cannot initialize the start recording icon because the media type is null.")
            }
        }
    }

    /**
     * Expects a fraction and stores it as a whole percent. For example, 0.456 becomes 45.6, which
     * rounds to 46, and 1.0 becomes 100. Values outside 0..1 are passed on unclamped. The
     * invalidate call makes the view redraw with the new value.
     */
    public fun setProgress(progress: Double) {
        progressDrawable?.progress = (progress * 100).roundToInt()
        progressView?.invalidate()
    }

    /**
     * Reads the progress view's current width and height. Called before layout, both are 0, and
     * the drawable is built with a zero size.
     */
    public fun initProgressDrawable() {
        val sourceImageView = progressView

        if (sourceImageView != null) {
            // The last argument is half the view's width. For example, a view 120px wide gives
            // 60f.
            progressDrawable = RingBitmapDrawable(
                context,
                sourceImageView.width,
                sourceImageView.height,
                (sourceImageView.width / 2).toFloat()
            )

            // The !! holds because the line above has just assigned the field.
            progressDrawable!!.strokePaint.strokeWidth = Device.dpToPx(1).toFloat()

            sourceImageView.setImageDrawable(progressDrawable)
        }
    }

    /**
     * The hidden buttons are made INVISIBLE, not GONE, so each one keeps its layout space.
     * Clearing the image removes the ring from the screen, but progressDrawable itself is left in
     * place.
     */
    public fun showIdleState() {
        pauseButton?.visibility = View.INVISIBLE
        playButton?.visibility = View.INVISIBLE
        stopRecordButton?.visibility = View.INVISIBLE
        startRecordButton?.visibility = View.VISIBLE

        progressView?.setImageDrawable(null)
    }

    /**
     * Shows the play button. Video drops the ring completely. Audio shows the ring at 100, which
     * is the top of the percent scale setProgress produces.
     */
    public fun showPlaybackState() {
        pauseButton?.visibility = View.INVISIBLE
        stopRecordButton?.visibility = View.INVISIBLE
        startRecordButton?.visibility = View.INVISIBLE
        playButton?.visibility = View.VISIBLE

        when (mediaType) {
            MediaType.Video -> {
                var playVideoIcon =
                    ContextCompat.getDrawable(context, R.drawable.ic_play_video_button)
                playButton?.setImageDrawable(playVideoIcon)

                progressView?.setImageDrawable(null)

                progressView?.invalidate()
            }
            MediaType.Audio -> {
                var playAudioIcon =
                    ContextCompat.getDrawable(context, R.drawable.ic_play_audio_button)
                playButton?.setImageDrawable(playAudioIcon)
                // The 4dp left-only padding moves the audio play icon sideways inside its view.
                playButton?.setPadding(Device.dpToPx(4), 0, 0, 0)

                val typedValue = TypedValue()
                context.theme.resolveAttribute(
                    R.attr.colorActionBar,
                    typedValue,
                    true
                )

                // update drawable
                progressDrawable?.strokePaint?.color = typedValue.data

                val typedValue2 = TypedValue()
                context.theme.resolveAttribute(
                    R.attr.colorWhite,
                    typedValue2,
                    true
                )

                progressDrawable?.fillPaint?.color = typedValue2.data

                val typedValue3 = TypedValue()
                context.theme.resolveAttribute(
                    R.attr.colorIcon,
                    typedValue3,
                    true
                )

                progressDrawable?.progressPaint?.color = typedValue3.data

                // Unlike the video branch, this one re-attaches the ring and sets its geometry
                // itself, because this method has no shared block after the when.
                progressDrawable?.strokeWidth = 1
                progressDrawable?.innerInset = 0
                progressDrawable?.isRectangular = false
                progressDrawable?.progress = 100

                progressView?.setImageDrawable(progressDrawable)

                progressView?.invalidate()
            }
            null -> {
                Timber.e("Cannot set the UI for playback because the media type is null.")
            }
        }
    }

    /**
     * Shows the pause button and resets the ring to 0 so that setProgress can fill it during
     * playback. The geometry, reset and re-attach after the when run for every media type,
     * including null.
     */
    public fun showPlayingState() {
        stopRecordButton?.visibility = View.INVISIBLE
        startRecordButton?.visibility = View.INVISIBLE
        playButton?.visibility = View.INVISIBLE
        pauseButton?.visibility = View.VISIBLE


        when (mediaType) {
            MediaType.Video -> {
                // Video sets four paints: stroke, fill, background and progress. Audio sets three
                // and leaves backgroundPaint with whatever value it had before.
                val typedValue = TypedValue()
                context.theme.resolveAttribute(
                    R.attr.colorPlayer,
                    typedValue,
                    true
                )

                // update drawable
                progressDrawable?.strokePaint?.color = typedValue.data

                val typedValue2 = TypedValue()
                context.theme.resolveAttribute(
                    R.attr.colorPlayerSecondary,
                    typedValue2,
                    true
                )

                progressDrawable?.fillPaint?.color = typedValue2.data

                val typedValue3 = TypedValue()
                context.theme.resolveAttribute(
                    R.attr.colorPlayerBackground,
                    typedValue3,
                    true
                )

                progressDrawable?.backgroundPaint?.color = typedValue3.data

                val typedValue4 = TypedValue()
                context.theme.resolveAttribute(
                    R.attr.colorPlayerEnd,
                    typedValue4,
                    true
                )

                progressDrawable?.progressPaint?.color = typedValue4.data
            }
            MediaType.Audio -> {
                val typedValue = TypedValue()
                context.theme.resolveAttribute(
                    R.attr.colorActionBar,
                    typedValue,
                    true
                )

                // update drawable
                progressDrawable?.strokePaint?.color = typedValue.data

                val typedValue2 = TypedValue()
                context.theme.resolveAttribute(
                    R.attr.colorWhite,
                    typedValue2,
                    true
                )

                progressDrawable?.fillPaint?.color = typedValue2.data

                val typedValue3 = TypedValue()
                context.theme.resolveAttribute(
                    R.attr.colorIcon,
                    typedValue3,
                    true
                )

                progressDrawable?.progressPaint?.color = typedValue3.data

                // Only audio tints the pause icon. For video, the pause button keeps the colours
                // of its own drawable.
                val typedValue4 = TypedValue()
                context.theme.resolveAttribute(
                    R.attr.colorIcon,
                    typedValue4,
                    true
                )

                pauseButton?.setColorFilter(typedValue4.data, PorterDuff.Mode.SRC_IN)
            }
            null -> {
                Timber.e("Cannot set the UI for playing because the media type is null.")
            }
        }

        progressDrawable?.strokeWidth = 1
        progressDrawable?.innerInset = 0
        progressDrawable?.isRectangular = false
        progressDrawable?.progress = 0

        progressView?.setImageDrawable(progressDrawable)

        progressView?.invalidate()
    }

    /**
     * Mirrors showPlayingState but shows the stop button. Video uses the same player colours as
     * playback. Audio uses the recorder colours for the stroke and progress paints.
     */
    public fun showRecordingState() {
        pauseButton?.visibility = View.INVISIBLE
        playButton?.visibility = View.INVISIBLE
        startRecordButton?.visibility = View.INVISIBLE
        stopRecordButton?.visibility = View.VISIBLE

        when (mediaType) {
            MediaType.Video -> {
                val typedValue = TypedValue()
                context.theme.resolveAttribute(
                    R.attr.colorPlayer,
                    typedValue,
                    true
                )

                // update drawable
                progressDrawable?.strokePaint?.color = typedValue.data

                val typedValue2 = TypedValue()
                context.theme.resolveAttribute(
                    R.attr.colorPlayerSecondary,
                    typedValue2,
                    true
                )

                progressDrawable?.fillPaint?.color = typedValue2.data

                val typedValue3 = TypedValue()
                context.theme.resolveAttribute(
                    R.attr.colorPlayerBackground,
                    typedValue3,
                    true
                )

                progressDrawable?.backgroundPaint?.color = typedValue3.data

                val typedValue4 = TypedValue()
                context.theme.resolveAttribute(
                    R.attr.colorPlayerEnd,
                    typedValue4,
                    true
                )

                progressDrawable?.progressPaint?.color = typedValue4.data
            }
            MediaType.Audio -> {
                val typedValue = TypedValue()
                context.theme.resolveAttribute(
                    R.attr.colorRecorderDashedLine,
                    typedValue,
                    true
                )

                // update drawable
                progressDrawable?.strokePaint?.color = typedValue.data

                val typedValue2 = TypedValue()
                context.theme.resolveAttribute(
                    R.attr.colorWhite,
                    typedValue2,
                    true
                )

                progressDrawable?.fillPaint?.color = typedValue2.data

                val typedValue3 = TypedValue()
                context.theme.resolveAttribute(
                    R.attr.colorRecorderStart,
                    typedValue3,
                    true
                )

                progressDrawable?.progressPaint?.color = typedValue3.data
            }

            null -> {
                Timber.e("Cannot set the UI for recording because the media type is null.")
            }
        }

        // These run after the when, whatever the media type, so the ring always starts empty when
        // recording begins.
        progressDrawable?.strokeWidth = 1
        progressDrawable?.innerInset = 0
        progressDrawable?.isRectangular = false
        progressDrawable?.progress = 0

        progressView?.setImageDrawable(progressDrawable)

        progressView?.invalidate()
    }

    companion object {
        /**
         * Nothing in this class reads it.
         */
        public const val DEFAULT_INDEX = 0
    }
}
