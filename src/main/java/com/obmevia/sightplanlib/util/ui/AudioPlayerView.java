/*
 * Compound view that records to or plays back one audio file through an AudioRecordingController
 * and shows the progress as a ring, a time label and state icons. A current AudioPlayerState
 * decides what updateView draws. Controller callbacks change that state or feed progress into
 * updateProgress. setAudioFile and setRecordingFile swap in a new controller and choose the
 * starting state. An optional VideoView is bound to the controller for completion and error
 * callbacks. Detaching from the window stops all media unless the detach is only temporary.
 */
package com.obmevia.sightplanlib.util.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import app.buildinfo.AttrIds;
import app.media2.AudioRecordingController;
import app.query.DeferredActionRunnable;
import app.tasklist2.TaskListClickListener;
import app.ui.ringimage.RingBitmapDrawable;
import app.ui.ContextColorResolver;
import com.obmevia.sightplanlib.R;
import com.obmevia.sightplanlib.util.AudioRecorder.AudioRecorderEventListener;
import com.obmevia.sightplanlib.util.Device;

import timber.log.Timber;

public class AudioPlayerView extends RelativeLayout implements AudioRecorderEventListener
{
    public AudioRecordingController audioController;
    public final int playingIconRes = R.drawable.audio_player_view_playing_icon_res;
    public final int idleIconRes = R.drawable.audio_player_view_idle_icon_res;
    public final int shadedBackgroundRes = R.drawable.audio_player_view_shaded_background_res;

    public final int recordingIdleIconRes = R.drawable.audio_player_view_recording_idle_icon_res;
    public final int recordingIconRes = R.drawable.audio_player_view_recording_icon_res;
    public int pauseIconColor;
    public int recordingIconColor;

    public int progressBorderColor;
    public int audioTimeTextColor;

    public int borderColor;
    public RingBitmapDrawable ringDrawable;

    /**
     * Starts idle for playback. It changes through the file setters and the controller callbacks,
     * and updateView redraws from it.
     */
    public AudioPlayerState state = AudioPlayerState.PLAYING_IDLE;

    public ImageView icon;
    public ImageView waveformView;
    public ImageView actionButton;
    public ImageView stateIcon;

    public TextView timeText;

    // Attributes
    public boolean showIcon = true;
    public boolean showTimeText = true;
    public boolean audioTimeTextIsCentered = false;
    /**
     * True between onStartTemporaryDetach and onFinishTemporaryDetach, and read by
     * onDetachedFromWindow.
     */
    public boolean temporarilyDetached = false;
    public boolean useShadedBackground = true;
    /**
     * Recording limit in seconds. It drives the remaining-time countdown and the time text shown
     * while idle for playback.
     */
    public int recordingSeconds = 30;
    public boolean showRemaining = true;

    public VideoView videoView;

    /**
     * Integer division truncates to whole seconds, then the minutes are split off. For example,
     * 95000 ms gives 95 s, which becomes minutes 1 and seconds 35, so "01:35". 1999 ms gives
     * "00:01", and minutes are not capped at two digits.
     */
    public static String formatTime(long time)
    {
        int totalSecs = Math.round(time / 1000);
        int minutes = 0;

        if (totalSecs >= 60)
        {
            minutes = (int) Math.floor(totalSecs / 60f);
            totalSecs -= (minutes * 60);
        }

        return String.format("%02d:%02d", minutes, totalSecs);
    }

    public AudioPlayerView(Context context)
    {
        super(context);

        // In the layout editor init is skipped, so the child views stay null there.
        if (! isInEditMode())
            init(null);
    }

    public AudioPlayerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        if (! isInEditMode())
            init(attrs);
    }

    public AudioPlayerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        if (! isInEditMode())
            init(attrs);
    }

    /** The controller that records and plays this view's audio; null until a file is set. */
    public AudioRecordingController getRecorder()
    {
        return audioController;
    }

    /** Same as updateView(); the name the list click handler uses. */
    public final void updateViews()
    {
        updateView();
    }

    /**
     * Returns 0 when no file has been set.
     */
    public long getDuration()
    {
        return audioController == null ? 0 : audioController.getDuration();
    }

    public final void init(AttributeSet attrs)
    {
        // Inflating with this view as root attaches the layout's children to it and returns this
        // view, so the lookups below find the children.
        ViewGroup viewGroup = (ViewGroup) View.inflate(getContext(), R.layout.audio_player_view, this);

        icon = (ImageView) viewGroup.findViewById(R.id.audioimage_display);
        waveformView = (ImageView) viewGroup.findViewById(R.id.draw_surface);
        actionButton = (ImageView) viewGroup.findViewById(R.id.imageview_start);
        stateIcon = (ImageView) viewGroup.findViewById(R.id.imageview_stateicon);
        timeText = (TextView) viewGroup.findViewById(R.id.textview_timetext);

        if (attrs != null)
        {
            // Each attribute is read by its index in the attribute set and falls back to a theme
            // color. The icon, time and remaining flags are inverted, so a true attribute hides
            // that part.
            TypedArray a =
                    getContext().obtainStyledAttributes(
                            attrs, AttrIds.attrIdsPrimary);

            try
            {
                pauseIconColor = a.getColor(6, ContextColorResolver.resolveColor(getContext(), R.attr.audio_player_view_3));
                recordingIconColor = a.getColor(9, ContextColorResolver.resolveColor(getContext(), R.attr.audio_player_view_2));
                borderColor = a.getColor(2, ContextColorResolver.resolveColor(getContext(), R.attr.audio_player_view));
                progressBorderColor = a.getColor(8, ContextColorResolver.resolveColor(getContext(), R.attr.audio_player_view_3));
                audioTimeTextColor = a.getColor(1, ContextColorResolver.resolveColor(getContext(), R.attr.image_metadata_reader_resolve_attribute));
                showIcon = ! a.getBoolean(4, false);
                showTimeText = ! a.getBoolean(3, false);
                useShadedBackground = a.getBoolean(11, true);
                audioTimeTextIsCentered = a.getBoolean(0, false);
                recordingSeconds = a.getInteger(5, 30);
                showRemaining = ! a.getBoolean(10, false);
            }

            finally
            {
                // Recycled in finally so the TypedArray is returned even if a read throws.
                a.recycle();
            }
        }

        else
        {
            // Without XML attributes only the colors come from the theme; the flags keep their
            // field defaults.
            pauseIconColor = ContextColorResolver.resolveColor(getContext(), R.attr.audio_player_view_3);
            recordingIconColor = ContextColorResolver.resolveColor(getContext(), R.attr.audio_player_view_2);
            borderColor = ContextColorResolver.resolveColor(getContext(), R.attr.audio_player_view);
            progressBorderColor = ContextColorResolver.resolveColor(getContext(), R.attr.audio_player_view_3);
            audioTimeTextColor = ContextColorResolver.resolveColor(getContext(), R.attr.image_metadata_reader_resolve_attribute);
        }

        stateIcon.setColorFilter(pauseIconColor);
        timeText.setTextColor(audioTimeTextColor);

        actionButton.setOnClickListener(new TaskListClickListener(this, 2));

        // updateView needs the child views and colors set above before it runs.
        this.state = AudioPlayerState.PLAYING_IDLE;

        updateView();
    }

    @Override
    public final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        // Stop playback unless the view is only temporarily detached
        if (! temporarilyDetached)
        {
            if (audioController != null)
            {
                audioController.stopAll();
                state = AudioPlayerState.PLAYING_IDLE;
                updateView();
            }
        }
    }

    @Override
    public final void onFinishTemporaryDetach()
    {
        super.onFinishTemporaryDetach();

        this.temporarilyDetached = false;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        // Runs on every layout pass until ringDrawable exists, and each such pass posts another
        // deferred action.
        if (! isInEditMode() && ringDrawable == null)
        {
            new Handler().post(new DeferredActionRunnable(this, 8));

            // The icon is added back at index 0 so it stays behind the other children.
            if (showIcon)
            {
                if (icon.getParent() == null)
                    this.addView(icon, 0);
            }

            else if (icon.getParent() != null)
                this.removeView(icon);

            if (showTimeText)
            {
                if (timeText.getParent() == null)
                    this.addView(timeText);

                LayoutParams layoutParams = (LayoutParams) timeText.getLayoutParams();

                // Passing 0 to addRule clears a rule. Centered text drops the bottom alignment and
                // goes below the action button with an 8 dp gap. Otherwise it aligns to the bottom
                // with no margin.
                if (audioTimeTextIsCentered)
                {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    layoutParams.addRule(RelativeLayout.BELOW, actionButton.getId());
                    layoutParams.topMargin = Device.dpToPx(8);
                }

                else
                {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.BELOW, 0);
                    layoutParams.topMargin = 0;
                }

                timeText.setLayoutParams(layoutParams);
            }

            else if (timeText.getParent() != null)
                this.removeView(timeText);
        }
    }

    @Override
    public final void onStartTemporaryDetach()
    {
        super.onStartTemporaryDetach();

        this.temporarilyDetached = true;
    }

    @Override
    public final void onRecordingError(AudioRecordingController controller, String message, int extra)
    {
        Timber.e("Media Recording Error: [%d] %s", extra, message);
    }

    @Override
    public final void onPlaybackCompleted(AudioRecordingController controller)
    {
        state = AudioPlayerState.PLAYING_IDLE;

        updateView();
    }

    @Override
    public final void onPlaybackError(AudioRecordingController controller, String message, int extra)
    {
        Timber.e("Media Playback Error: [%d] %s", extra, message);
    }

    @Override
    public final void onPlaybackProgress(AudioRecordingController controller, int currentPosition, int duration, double seekProgress)
    {
        updateProgress(seekProgress, currentPosition);
    }

    @Override
    public final void onRecordingProgress(AudioRecordingController controller, long millis, double progress)
    {
        updateProgress(progress, millis);
    }

    @Override
    public final void onRecordingStopped(AudioRecordingController controller)
    {
        state = AudioPlayerState.PLAYING_IDLE;

        updateView();
    }

    @Override
    public final void onRecordingStateChanged(boolean recording)
    {
        // Only the start is handled here; the return to idle comes through onRecordingStopped.
        if (recording)
        {
            state = AudioPlayerState.RECORDING;

            updateView();
        }
    }

    public void setAudioFile(String filePath)
    {
        // The old controller releases its media before being replaced, so two controllers never
        // hold the same file.
        if (audioController != null)
            audioController.releaseMedia();

        audioController = new AudioRecordingController(getContext(), this);
        audioController.setFilePath(filePath);

        // A VideoView set earlier is wired to the new controller, which receives its completion
        // and error events. The path is loaded only when the controller has one.
        if (videoView != null)
        {
            audioController.videoView = videoView;
            videoView.setOnCompletionListener(audioController);
            audioController.videoView.setOnErrorListener(audioController);

            String path = audioController.filePath;

            if (path != null)
                audioController.videoView.setVideoPath(path);
        }

        state = AudioPlayerState.PLAYING_IDLE;

        updateView();
    }

    public void setAudioTimeTextColor(int audioTimeTextColor)
    {
        this.audioTimeTextColor = audioTimeTextColor;

        timeText.setTextColor(audioTimeTextColor);
        timeText.invalidate();

        // Each setter ends with updateView, which also rewrites the time text for the current
        // state.
        updateView();
    }

    public void setAudioTimeTextIsCentered(boolean audioTimeTextIsCentered)
    {
        this.audioTimeTextIsCentered = audioTimeTextIsCentered;

        updateView();
    }

    public void setBorderColor(int borderColor)
    {
        this.borderColor = borderColor;

        // The ring picks up the new stroke color now only if it already exists.
        if (ringDrawable != null)
        {
            ringDrawable.strokePaint.setColor(borderColor);

            waveformView.invalidate();
        }

        updateView();
    }

    public void setPauseIconColor(int pauseIconColor)
    {
        this.pauseIconColor = pauseIconColor;

        stateIcon.setColorFilter(pauseIconColor);
        stateIcon.invalidate();

        updateView();
    }

    public void setProgressBorderColor(int progressBorderColor)
    {
        this.progressBorderColor = progressBorderColor;

        if (ringDrawable != null)
            ringDrawable.progressPaint.setColor(progressBorderColor);

        updateView();
    }

    public void setRecordingFile(String filePath)
    {
        // Same swap as setAudioFile, but with no VideoView wiring and starting idle for recording.
        if (audioController != null)
            audioController.releaseMedia();

        audioController = new AudioRecordingController(getContext(), this);
        audioController.setFilePath(filePath);

        state = AudioPlayerState.RECORDING_IDLE;

        updateView();
    }

    public void setUseShadedBackground(boolean useShadedBackground)
    {
        this.useShadedBackground = useShadedBackground;

        updateView();
    }

    public void setVideoView(VideoView videoView)
    {
        this.videoView = videoView;

        // With no controller yet, the view is only stored; setAudioFile wires it later. Passing
        // null clears the controller's reference but leaves the old view's listeners alone.
        if (audioController != null)
        {
            audioController.videoView = videoView;

            if (videoView != null)
            {
                videoView.setOnCompletionListener(audioController);
                audioController.videoView.setOnErrorListener(audioController);

                String path = audioController.filePath;

                if (path != null)
                    audioController.videoView.setVideoPath(path);
            }
        }
    }

    public final void updateProgress(double progress, long millis)
    {
        // Progress arrives as a fraction and becomes a whole percent. For example, 0.425 gives
        // Math.round(42.5), which is 43.
        ringDrawable.progress = (int) Math.round(progress * 100);
        waveformView.invalidate();

        // While recording with the countdown on, the label shows the time left, clamped at zero.
        // With a 30 s limit and 12500 ms recorded, 17500 ms remain, shown as "00:17". Past 30 s it
        // shows "00:00".
        if (state == AudioPlayerState.RECORDING && showRemaining)
        {
            long time = (recordingSeconds * 1000) - millis;

            if (time < 0)
                time = 0;

            timeText.setText(formatTime(time));
        }

        else timeText.setText(formatTime(millis));

    }

    /**
     * Maps the state onto the views. The playing states hide the ring and the state icon. The
     * recording states show the state icon in the recording color (RECORDING) or the pause color
     * (RECORDING_IDLE), and reset the ring to 0 before showing it.
     */
    public final void updateView()
    {
        switch (state)
        {
            case PLAYING:
            {
                // Shows the whole file length; updateProgress then replaces it with the elapsed
                // time.
                long duration = audioController == null ? 0 : audioController.getDuration();

                timeText.setText(formatTime(duration));

                actionButton.setImageResource(playingIconRes);

                stateIcon.setVisibility(View.INVISIBLE);

                waveformView.setVisibility(View.INVISIBLE);
                waveformView.invalidate();

                break;
            }

            case PLAYING_IDLE:
            {
                // Idle for playback shows the recording limit, not the file length. For example,
                // 30 s gives "00:30".
                timeText.setText(formatTime(recordingSeconds * 1000));

                actionButton.setImageResource(idleIconRes);

                stateIcon.setVisibility(View.INVISIBLE);

                waveformView.setVisibility(View.INVISIBLE);
                waveformView.invalidate();

                break;
            }

            case RECORDING:
            {
                stateIcon.setImageResource(recordingIconRes);
                stateIcon.setColorFilter(recordingIconColor);
                stateIcon.setVisibility(View.VISIBLE);

                if (useShadedBackground)
                    actionButton.setImageResource(shadedBackgroundRes);
                else
                {
                    // Unshaded button drawable comes from the theme
                    Context context = getContext();
                    TypedValue value = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context");
                    // The button image is the resource id the theme attribute resolves to.
                    context.getTheme().resolveAttribute(R.attr.status_buttons_resolve_attribute, value, true);
                    actionButton.setImageResource(value.resourceId);
                }

                // The ring is shown only once it has been created; until then the waveform view
                // keeps its current image.
                if (ringDrawable != null)
                {
                    ringDrawable.progress = 0;

                    waveformView.setImageDrawable(ringDrawable);
                    waveformView.setVisibility(View.VISIBLE);
                }

                waveformView.invalidate();

                break;
            }

            case RECORDING_IDLE:
            {
                stateIcon.setImageResource(recordingIdleIconRes);
                stateIcon.setColorFilter(pauseIconColor);
                stateIcon.setVisibility(View.VISIBLE);

                if (useShadedBackground)
                    actionButton.setImageResource(shadedBackgroundRes);
                else
                {
                    // Unshaded button drawable comes from the theme
                    Context context = getContext();
                    TypedValue value = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context");
                    // The same theme lookup as for RECORDING supplies the unshaded button image.
                    context.getTheme().resolveAttribute(R.attr.status_buttons_resolve_attribute, value, true);
                    actionButton.setImageResource(value.resourceId);
                }

                if (ringDrawable != null)
                {
                    // A reset to 0 so a new recording starts from an empty ring.
                    ringDrawable.progress = 0;

                    waveformView.setImageDrawable(ringDrawable);
                    waveformView.setVisibility(View.VISIBLE);
                }

                waveformView.invalidate();

                break;
            }
        }
    }
}
