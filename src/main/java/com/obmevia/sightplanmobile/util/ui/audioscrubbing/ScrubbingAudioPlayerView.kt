/*
 * Builds a compound audio control out of inflated children: a seek bar, a play button and two time
 * labels, styled from XML attributes and driven by a presenter. Each constructor reads the styled
 * attributes into five ScrubStyle objects and loads mutable play and pause drawables.
 * onFinishInflate then installs a DefaultScrubControlPresenter, finds the children, and turns
 * those styles into backgrounds, progress layers and a thumb. User input goes out through the
 * click and seek bar listeners to the presenter, and the presenter pushes text and progress back
 * through the open setters. The detached flag, set by the window attach and detach callbacks,
 * makes post drop runnables once the view has left the window.
 */
package com.obmevia.sightplanmobile.util.ui.audioscrubbing

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.UiThread
import androidx.core.content.ContextCompat
import app.audio2.AudioPlayerViewUpdater
import app.ui.ContextColorResolver
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.R
import app.playback.PaddedDrawable
import app.playback.ScrubStyle
import app.playback.ScrubThumbDrawable
import app.playback.StyledDrawable
import app.bindings.AttributeIds

/**
 * Audio player view with a play button, a scrubbing seek bar and elapsed/remaining time labels.
 */
open class ScrubbingAudioPlayerView : LinearLayout, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Contract between the view and its controller: the view forwards lifecycle, seek bar and
     * click events to these methods, and attachView hands the presenter a view instance to hold.
     */
    interface ScrubControlPresenter {
        fun attachView(view: ScrubbingAudioPlayerView)
        fun onViewAttached()
        fun onViewDetached()
        fun setMediaUri(mediaUri: Uri)
        fun onSeekStarted()
        fun onSeekProgress(progress: Int, max: Int, fromUser: Boolean)
        fun onSeekStopped()
        fun onPlayPauseClicked()
        fun clearPendingDetach()
    }

    /**
     * Assigned in onFinishInflate or setCachedPresenter. The attach, detach, click and seek
     * callbacks read it, so any of them firing before either assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: ScrubControlPresenter

    /**
     * Child views found by id in onFinishInflate. They are null before that, or when the layout
     * lacks the id. The getters and setters below dereference them with !!, so they must run only
     * after inflation with the needed child present.
     */
    var seekBar: SeekBar? = null
    var playButton: ImageView? = null
    var progressText: TextView? = null
    var remainingText: TextView? = null

    /**
     * Loaded and mutate()d at the end of every constructor, so state or tint changes made on them
     * do not reach other users of the same drawable resource.
     */
    lateinit var pauseDrawable: Drawable
    lateinit var playDrawable: Drawable

    /**
     * Assigned only when the constructor got a non-null AttributeSet. onFinishInflate reads
     * progressStyle and buttonStyle whenever those children exist, so an inflated view needs its
     * attributes present.
     */
    lateinit var rootStyle: ScrubStyle
    lateinit var progressStyle: ScrubStyle
    lateinit var progressTextStyle: ScrubStyle
    lateinit var remainingTextStyle: ScrubStyle
    lateinit var buttonStyle: ScrubStyle

    /**
     * Used to guard against late calls to `post`, originating from the async playback pipeline that may result in
     * updates on a detached view.
     */
    @Volatile
    @set:JvmName("markDetached") // View's hidden setDetached(boolean) in the build's android-all
    var detached = false

    /**
     * Programmatic construction passes null, so only the play and pause drawables are loaded and
     * the five styles stay unassigned.
     */
    constructor(context: Context?) : super(context) {
        readStyleAttributes(null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        readStyleAttributes(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle) {
        readStyleAttributes(attrs)
    }

    /**
     * Queues an AudioPlayerViewUpdater through the overridden post, so nothing is queued while the
     * view is marked detached.
     */
    fun scheduleLayout() {
        post(AudioPlayerViewUpdater(this, 2))
    }

    /**
     * Reads the custom attribute array by fixed index into five ScrubStyle objects and sets the
     * root style as this layout's background. Each attribute falls back either to a literal or to
     * a colour resolved from the current theme. The TypedArray is recycled in finally, so it is
     * returned even when a read throws.
     */
    fun readStyleAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, AttributeIds.customAttrIds)
            try {
                // Container background
                val rootCornerRadius = a.getDimension(6, 0f)
                val rootBorderColor = a.getColor(4, ContextColorResolver.resolveColor(context, R.attr.scrubbing_audio_player_view_root_border_color))
                val rootCornerRadiusTop = a.getBoolean(5, false)
                val rootCornerRadiusBottom = a.getBoolean(3, false)
                rootStyle = ScrubStyle.create().apply {
                    borderColor = rootBorderColor
                    borderWidth = rootCornerRadius
                    if (rootCornerRadiusTop) {
                        topBorder = true
                    }
                    if (rootCornerRadiusBottom) {
                        bottomBorder = true
                    }
                }
                background = StyledDrawable(rootStyle)

                // Seek bar track and thumb
                val progressTextColor = a.getColor(23, Color.WHITE)
                val progressBackgroundColor = a.getColor(28, ContextColorResolver.resolveColor(context, R.attr.scrubbing_audio_player_view_progress_background_color))
                val progressSlashColor = a.getColor(29, ContextColorResolver.resolveColor(context, R.attr.status_buttons_past_due_background_color))
                val progressSecondaryColor = a.getColor(33, ContextColorResolver.resolveColor(context, R.attr.scrubbing_audio_player_view_progress_secondary_color))
                val progressThumbTextColor = a.getColor(30, ContextColorResolver.resolveColor(context, R.attr.scrubbing_audio_player_view_progress_thumb_text_color))
                val progressSlashPadding = a.getDimension(31, 0f)
                val progressSlashRotationDegrees = a.getDimension(32, 0f)
                val progressTextHeight = a.getDimension(34, Device.simpleDpToPx(context, 10).toFloat())
                // The default is 0, and borderWidth is only applied below when the value is
                // positive. Without the attribute, the style's own radius stays.
                val progressBackgroundBottomRadius = a.getDimension(27, Device.simpleDpToPx(context, 0).toFloat())
                val progressTextRoundTop = a.getBoolean(26, false)
                val progressTextRoundBottom = a.getBoolean(24, false)
                val progressTextBorderColor = a.getColor(25, progressTextColor)
                progressStyle = ScrubStyle.create().apply {
                    fillBackground = true
                    backgroundColor = progressTextColor
                    borderColor = progressTextBorderColor
                    progressColor = progressBackgroundColor
                    secondaryProgressColor = progressSlashColor
                    thumbSize = progressTextHeight
                    thumbColor = progressSecondaryColor
                    slashPadding = progressSlashPadding
                    slashRotationDegrees = progressSlashRotationDegrees
                    thumbTextColor = progressThumbTextColor
                    if (progressTextRoundTop) {
                        topBorder = true
                    }
                    if (progressTextRoundBottom) {
                        bottomBorder = true
                    }
                    if (progressBackgroundBottomRadius > 0f) {
                        borderWidth = progressBackgroundBottomRadius
                    }
                }

                // Elapsed time label
                val progressTextBackgroundColor = a.getColor(1, ContextColorResolver.resolveColor(context, R.attr.scrubbing_audio_player_view_progress_background_color))
                val progressTextRadius = a.getDimension(0, 0f)
                progressTextStyle = ScrubStyle.create().apply {
                    fillBackground = true
                    backgroundColor = progressTextBackgroundColor
                    borderWidth = progressTextRadius
                }

                // Remaining time label
                val remainingTextColor = a.getColor(18, ContextColorResolver.resolveColor(context, R.attr.emitter_dispatcher_resolve_attribute_2))
                val rightTextRadiusTop = a.getBoolean(21, false)
                val rightTextRadiusBottom = a.getBoolean(19, false)
                val remainingBorderColor = a.getColor(20, remainingTextColor)
                val remainingTextRadius = a.getDimension(22, 0f)
                remainingTextStyle = ScrubStyle.create().apply {
                    borderWidth = remainingTextRadius
                    borderColor = remainingBorderColor
                    fillBackground = true
                    backgroundColor = remainingTextColor
                    if (rightTextRadiusTop) {
                        topBorder = true
                    }
                    if (rightTextRadiusBottom) {
                        bottomBorder = true
                    }
                }

                // Play button
                val buttonBackgroundColor = a.getColor(7, ContextColorResolver.resolveColor(context, R.attr.scrubbing_audio_player_view_button_background_color))
                val buttonBorderColor = a.getColor(9, ContextColorResolver.resolveColor(context, R.attr.scrubbing_audio_player_view_button_background_color))
                val buttonCornerRadius = a.getDimension(13, 0f)
                val buttonInnerPadding = a.getDimension(14, 0f)
                val buttonRoundLeft = a.getBoolean(10, false)
                val buttonRoundTop = a.getBoolean(12, false)
                val buttonRoundRight = a.getBoolean(11, false)
                val buttonRoundBottom = a.getBoolean(8, false)
                val buttonPictureColor = a.getColor(17, ContextColorResolver.resolveColor(context, R.attr.scrubbing_audio_player_view_progress_background_color))
                val buttonPictureSize = a.getDimension(16, 0f)
                val buttonLayoutWidth = a.getDimension(15, Device.simpleDpToPx(context, 40).toFloat())
                buttonStyle = ScrubStyle.create().apply {
                    fillBackground = true
                    backgroundColor = buttonBackgroundColor
                    buttonPadding = buttonInnerPadding
                    buttonWidth = buttonLayoutWidth
                    borderColor = buttonBorderColor
                    borderWidth = buttonCornerRadius
                    if (buttonRoundLeft) {
                        leftBorder = true
                    }
                    if (buttonRoundTop) {
                        topBorder = true
                    }
                    if (buttonRoundRight) {
                        rightBorder = true
                    }
                    if (buttonRoundBottom) {
                        bottomBorder = true
                    }
                }
            } finally {
                a.recycle()
            }
        }
        // Runs whether or not attrs was null. The !! throws if either drawable resource cannot be
        // loaded.
        this.pauseDrawable = ContextCompat.getDrawable(context, R.drawable.scrubbing_audio_player_view_pause_drawable)!!.mutate()
        this.playDrawable = ContextCompat.getDrawable(context, R.drawable.scrubbing_audio_player_view_play_drawable)!!.mutate()

    }

    /**
     * Both getters throw through !! if the seek bar was not found during inflation.
     */
    open fun getSeekBarMax(): Int {
        return seekBar!!.max
    }

    open fun getSeekBarProgress(): Int {
        return seekBar!!.progress
    }

    /**
     * Clears detached before notifying the presenter, so updates it posts in response are not
     * dropped by post. In the layout editor preview (isInEditMode) the presenter is not called.
     */
    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        detached = false
        if (!isInEditMode) {
            presenter.onViewAttached()
        }
    }

    final override fun onClick(view: View) {
        presenter.onPlayPauseClicked()
    }

    /**
     * Sets detached first, so any runnable posted from then on, including during
     * presenter.onViewDetached, returns false from post instead of being queued.
     */
    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detached = true
        if (!isInEditMode) {
            presenter.onViewDetached()
        }
    }

    /**
     * Installs a DefaultScrubControlPresenter, replacing any earlier one, and queues an update
     * before the child lookups. The posted runnable runs later, not inside this call, so the
     * children bound below are in place by then.
     */
    final override fun onFinishInflate() {
        super.onFinishInflate()
        this.presenter = DefaultScrubControlPresenter()
        scheduleLayout()

        seekBar = findViewById(R.id.scrubbing_audio_seekbar)
        playButton = findViewById(R.id.scrubbing_audio_play_btn)
        progressText = findViewById(R.id.scrubbing_audio_progress_text)
        remainingText = findViewById(R.id.scrubbing_audio_remaining_text)
        seekBar?.let {
            // Zero padding lets the track and thumb drawables span the full width. This view is
            // also the seek bar's listener, so progress and touch tracking reach the presenter.
            it.setPadding(0, 0, 0, 0)
            it.setOnSeekBarChangeListener(this)
            val background = StyledDrawable(progressStyle)
            val trackColor = ColorDrawable(progressStyle.progressColor)
            val trackPadded = PaddedDrawable(trackColor, 3, 1)
            val secondaryProgressColor = ColorDrawable(progressStyle.secondaryProgressColor)
            val secondaryPadded = PaddedDrawable(secondaryProgressColor, 3, 1)
            // Layer order is draw order: the styled background first, then secondary progress,
            // with progress on top. The three ids let SeekBar find the layers it clips by level to
            // show progress and secondary progress.
            val progressDrawable = LayerDrawable(arrayOf<Drawable>(background, secondaryPadded, trackPadded))
            progressDrawable.setId(0, android.R.id.background);
            progressDrawable.setId(1, android.R.id.secondaryProgress);
            progressDrawable.setId(2, android.R.id.progress);
            val thumbDrawable = ScrubThumbDrawable(progressStyle.thumbColor, progressStyle.thumbTextColor, progressStyle.thumbSize,
                    progressStyle.slashPadding, progressStyle.slashRotationDegrees, context)
            it.progressDrawable = progressDrawable
            it.thumb = thumbDrawable
            // Offset 0 keeps the thumb within the track instead of letting it overhang the ends.
            it.setThumbOffset(0)
        }
        playButton?.let {
            it.setOnClickListener(this)
            it.isSelected = false
            val background = StyledDrawable(buttonStyle)
            // The style's float padding is truncated to whole pixels and applied equally on all
            // four sides.
            val padding = buttonStyle.buttonPadding.toInt()
            it.setPadding(padding, padding, padding, padding)
            // A width of 0 leaves the inflated layout width alone. Otherwise the width is rounded
            // to pixels, and a button with no layout params gets new ones that match the parent's
            // height.
            if (buttonStyle.buttonWidth != 0f) {
                var layoutParams = it.layoutParams;
                val width = Math.round(buttonStyle.buttonWidth)
                if (layoutParams == null) {
                    layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
                } else {
                    layoutParams.width = width
                }
                it.layoutParams = layoutParams
            }
            it.background = background
        }
        // The label backgrounds are set only when both labels were found; if either is missing,
        // neither gets its style.
        progressText?.let { p ->
            remainingText?.let { r ->
                val drawable = StyledDrawable(progressTextStyle)
                p.background = drawable
                val rightDrawable = StyledDrawable(remainingTextStyle)
                r.background = rightDrawable
            }
        }
    }

    /**
     * Forwards every change, including those caused by setSeekBarProgress. The fromUser flag lets
     * the presenter tell drags apart from programmatic updates.
     */
    final override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        presenter.onSeekProgress(progress, seekBar.max, fromUser)
    }

    final override fun onStartTrackingTouch(seekBar: SeekBar) {
        presenter.onSeekStarted()
    }

    final override fun onStopTrackingTouch(seekBar: SeekBar) {
        presenter.onSeekStopped()
    }

    /**
     * Once detached is true, runnables are discarded and false is returned, which View.post also
     * uses to report that nothing was queued. This keeps late updaters from the playback pipeline
     * off a view that has left the window.
     */
    final override fun post(action: Runnable): Boolean {
        if (detached) {
            return false
        }
        return super.post(action)
    }

    @UiThread
    open fun setAudioProgressText(progressText: String) {
        this.progressText!!.text = progressText
    }

    @UiThread
    open fun setAudioRemainingText(remainingText: String) {
        // The whole remaining-time string is coloured with the value resolved from the theme
        // attribute, and value.data is used directly as the colour int. Empty text gets no span.
        val v = this.remainingText
        val span = SpannableStringBuilder(remainingText)
        val length = span.length
        // Colour the whole text with the themed colour attribute
        val value = TypedValue()
        context.theme.resolveAttribute(R.attr.image_metadata_reader_resolve_attribute, value, true)
        val attrColor = value.data
        if (length != 0) {
            span.setSpan(ForegroundColorSpan(attrColor), 0, length, 0)
        }
        v!!.text = span
    }

    /**
     * The max, progress and secondary progress setters all throw through !! when the seek bar is
     * absent. Setting progress fires onProgressChanged with fromUser false, which the presenter
     * ignores for seeking.
     */
    open fun setSeekBarMax(max: Int) {
        seekBar!!.max = max
    }

    @UiThread
    open fun setSeekBarProgress(progress: Int) {
        seekBar!!.progress = progress
    }

    open fun setSeekBarSecondaryProgress(secondaryProgress: Int) {
        this.seekBar!!.secondaryProgress = secondaryProgress
    }

    /**
     * Swaps in a presenter kept from elsewhere and calls its onViewAttached at once, without
     * waiting for a window attach and without calling onViewDetached on the presenter it replaces.
     */
    open fun setCachedPresenter(presenter: ScrubControlPresenter) {
        this.presenter = presenter
        presenter.onViewAttached()
    }
}
