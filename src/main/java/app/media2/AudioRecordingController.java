package app.media2;

import android.Manifest;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.widget.Toast;
import android.widget.VideoView;

import com.obmevia.sightplanlib.R;
import com.obmevia.sightplanlib.util.AndroidPermissions.PermissionsActivity;
import com.obmevia.sightplanlib.util.AndroidPermissions.PermissionsReceiver;
import com.obmevia.sightplanlib.util.AudioRecorder.AudioRecorderEventListener;

import java.io.File;
import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;

import app.text.StringUtils;
import timber.log.Timber;

/*
 Records audio into a file and plays that file back, either through its own
 MediaPlayer or through an attached VideoView. Errors, recorder info and the
 result of the audio permission request are reported to the listener.
*/
public final class AudioRecordingController implements
    MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener,
       MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, PermissionsReceiver, Serializable {

    public final Context context;
    public final AudioRecorderEventListener listener;
    public MediaPlayer player;
    public MediaRecorder recorder;
    public final Handler handler;
    public final ProgressTicker playbackTicker;
    public final ProgressTicker recordingTicker;
    public PermissionsActivity permissionsActivity;
    /**
     * Set whenever prepareRecorder stops for a missing permission, and cleared only when
     * RECORD_AUDIO is granted.
     */
    public final AtomicBoolean permissionPending = new AtomicBoolean(false);

    public long recordingStartTime;
    public String filePath;
    public boolean isRecording;
    public boolean paused;
    public VideoView videoView;

    /**
     * @param context The context; used to request the audio permission when it is a PermissionsActivity
     * @param listener Receives errors, recorder information and the permission result
     */
    public AudioRecordingController(Context context, AudioRecorderEventListener listener) {
        // Only a PermissionsActivity context can request the permission; with any other context
        // prepareRecorder always returns false.
        if(context instanceof  PermissionsActivity) {
            permissionsActivity = (PermissionsActivity) context;
        }

        this.context = context;
        this.listener = listener;
        this.handler = new Handler();
        // The tickers are separate runnables so stopRecording can remove the recording one without
        // stopping playback progress.
        this.recordingTicker = new ProgressTicker(this, 0);
        this.playbackTicker = new ProgressTicker(this, 1);
    }


    /**
     * Listeners are detached before each release so no callback reaches a released object. Unlike
     * stopAll, the VideoView is dropped here, and isRecording and paused are left as they are.
     */
    public void releaseMedia() {
        if(recorder != null) {
            recorder.setOnErrorListener(null);
            recorder.setOnInfoListener(null);
            recorder.release();
            recorder = null;
        }

        if(player != null) {
            player.setOnCompletionListener(null);
            player.setOnErrorListener(null);
            player.stop();
            player.release();
            player = null;
        }

        if(videoView != null) {
            videoView.setOnCompletionListener(null);
            videoView.setOnErrorListener(null);
            videoView.stopPlayback();
            videoView = null;
        }
    }

    /**
     * Returns true only with a prepared recorder that startRecording can use. It returns false
     * when the permission is missing, the path is null, or prepare fails. After a permission grant
     * the caller must call this again, because nothing here retries.
     */
    public boolean prepareRecorder(String filePath) {

        if (permissionsActivity == null || !permissionsActivity.hasAudioRecordingPermission()) {
            if(permissionsActivity != null) {
                permissionsActivity.requestAudioRecordingPermission(this);
            }
            permissionPending.set(true);
            return false;
        }

        final String errorMsg;

        if(filePath == null) {
            errorMsg = context.getResources().getString(R.string.invalid_filepath);
            if (listener != null) {
                listener.onRecorderEvent(this, errorMsg, -1);
            }
            return false;
        } else {
            // Setting the path before the recorder exists also points an attached VideoView at the
            // same file.
            setFilePath(filePath);
        }

        if(recorder != null) {
            recorder.setOnErrorListener(null);
            recorder.setOnInfoListener(null);
            recorder.release();
        }

        recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, then format, then encoder, then output file,
        // then prepare. Any other order throws IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        recorder.setOnErrorListener(this);
        recorder.setOnInfoListener(this);

        recorder.setOutputFile(filePath);

        try {
            recorder.prepare();
            return true;
        } catch (final Exception ex) {
            Timber.e(ex, "Failed to prepare audio recorder.");
            if(listener != null) {
                listener.onRecorderEvent(this, StringUtils.joinThree(context.getResources().getString(R.string.media_recorder_error), ": ", ex.getLocalizedMessage()), -1);
            }
        }

        // Reached only when prepare threw, so a half-prepared recorder is never kept.
        recorder.setOnErrorListener(null);
        recorder.setOnInfoListener(null);
        recorder.release();
        recorder = null;
        return false;
    }

    public void stopAll() {
        // Pending ticks are removed first so none runs against objects released below.
        handler.removeCallbacksAndMessages(null);

        if(recorder != null) {
            recorder.setOnErrorListener(null);
            recorder.setOnInfoListener(null);
            try {
                // stop() is called only after a start, because MediaRecorder throws when stopped
                // from another state.
                if(isRecording) {
                    recorder.stop();
                }
            } catch (Exception ex) {
                Timber.e(ex, "Failed to stop audio recorder");
            }
            recorder.reset();
            recorder.release();
            recorder = null;
        }

        isRecording = false;

        if(player != null) {
            player.setOnCompletionListener(null);
            player.setOnErrorListener(null);
            try {
                player.stop();
            }  catch (Exception ex) {
                Timber.e(ex, "Failed to stop audio player");
            }
            player.release();
            player = null;
        }

        if(videoView != null) {
            videoView.setOnCompletionListener(null);
            videoView.setOnErrorListener(null);
            // The VideoView is only paused and stays attached, so later playback can resume it.
            videoView.pause();
        }

        paused = false;
    }

    /**
     * Retrieve the duration / length of the recording as a long
     * @return The recording in milliseconds or a negative value on error
     */
    public long getDuration() {
        // A null path, a missing file and an empty file all report 0, because File.length() is 0
        // for a missing file.
        if (filePath == null) return 0;
        File file = new File(filePath);
        if (file.length() <= 0) {
            return 0;
        }

        // An attached VideoView takes precedence over the player. A live player is queried as it
        // is.
        if(videoView != null) {
            return videoView.getDuration();
        }

        if (player != null) {
            return player.getDuration();
        }

        // With no player, a temporary one is prepared only to read the length and is released
        // again. player is null afterwards and -1 is returned if prepare failed.
        player = new MediaPlayer();
        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
        long retval = -1L;
        try {
            player.setDataSource(filePath);
            player.prepare();
            retval = player.getDuration();
        } catch (Exception ex) {
            Timber.e(ex, "Error preparing media - Setting duration return to -1");
        }
        player.release();
        player = null;
        return retval;
    }

    public boolean isPlaying() {
        // The VideoView takes precedence, as in startPlayback.
        if(videoView != null) {
            return videoView.isPlaying();
        }

        if(player != null) {
            return player.isPlaying();
        }

        return false;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
        if(videoView != null) {
            videoView.setVideoPath(filePath);
        }
    }

    /**
     * Ignored while recording. A null path is reported instead of started. The player is created
     * lazily and reused, so a paused or completed player resumes without preparing again.
     */
    public void startPlayback() {
        if(this.filePath == null) {
            if(listener != null) {
                String message = context.getResources().getString(R.string.invalid_filepath);
                listener.onRecorderEvent(this, message, -1);
            }
            return;
        }

        if(isRecording) return;

        paused = false;

        if(videoView != null) {
            videoView.start();
        } else {
            if(player == null) {
                player = new MediaPlayer();
                player.setOnErrorListener(this);
                player.setOnCompletionListener(this);
                try {
                    player.setDataSource(filePath);
                    player.prepare();
                } catch (Exception ex) {
                    String message = StringUtils.joinThree(context.getResources().getString(R.string.media_recorder_error), ": ", ex.getLocalizedMessage());
                    Timber.e(ex, "Failed to prepare media player.");
                    if(listener != null) {
                        listener.onPlayerError(this, message, -1);
                    }
                    player.setOnCompletionListener(null);
                    player.setOnErrorListener(null);
                    player.release();
                    player = null;
                    return;
                }
            }

            player.start();
        }

        // The first progress tick runs 100 ms after start.
        handler.postDelayed(playbackTicker, 100);
    }

    public void startRecording() {
        try {
            // The start time is taken just before start(). A null or unprepared recorder, or a busy
            // microphone, is reported to the listener, and isRecording stays false.
            recordingStartTime = new AppDate().getTime();
            recorder.start();
            isRecording = true;
            handler.postDelayed(recordingTicker, 100);
        } catch (Exception ex) {
            Timber.e(ex);
            if(listener != null) {
                listener.onRecorderEvent(this, StringUtils.joinThree(context.getResources().getString(R.string.media_recorder_error), ": ", ex.getLocalizedMessage()), -1);
            }
        }
    }

    public void pausePlayback() {
        // paused is set even when neither a player nor a VideoView exists.
        paused = true;

        if(player != null) {
            player.pause();
        } else if(videoView != null) {
            videoView.pause();
        }
    }

    public void stopRecording() {

        try {
            // MediaRecorder.stop() throws a RuntimeException when no valid audio was captured, for
            // example right after start. isRecording is still cleared. The recorder is not
            // released here.
            recorder.stop();
        } catch (RuntimeException ex) {
            Timber.e(ex, "Error while trying to stop recording - AUDIO");
        }
        isRecording = false;

        // Stop the recording ticker
        handler.removeCallbacks(recordingTicker);
    }

    /**
     * OnCompletionListener interface method called when we've finished
     * playing the audio file. See onError() for error handling
     * @param mp The MediaPlayer that finished playing
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Finished playback is treated as paused. start() on a completed MediaPlayer plays from
        // the beginning.
        paused = true;
    }

    /**
     * OnErrorListener interface method called when an error has occurred in the MediaPlayer instance.
     * See onCompletion() for completion handling
     * @param what The type of the error that has occurred.
     * @param extra An extra code, specific to the error.
     * @return True, the error is always treated as handled
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Only server-died and unknown errors reach the listener; other codes are dropped.
        if(listener != null) {
            String message;
            if(what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                message = context.getResources().getString(R.string.media_server_died);
                listener.onPlayerError(this, message, extra);
            } else if(what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
                message = context.getResources().getString(R.string.media_recorder_error);
                listener.onPlayerError(this, message, extra);
            }
        }

        // Returning true keeps MediaPlayer from also calling onCompletion after the error.
        return true;
    }


    /**
     * OnErrorListener interface method called when an error has occurred for the MediaRecorder instance.
     * See onInfo() for summary and informative message handling
     * @param what The type of the error that has occurred.
     * @param extra An extra code, specific to the error.
     */
    @Override
    public void onError(MediaRecorder recorder, int what, int extra) {
        // Only server-died and unknown recorder errors are reported; others are dropped silently.
        if(listener != null) {
            String message;
            if(what == MediaRecorder.MEDIA_ERROR_SERVER_DIED) {
                message = context.getResources().getString(R.string.media_server_died);
                listener.onRecorderEvent(this, message, extra);
            } else if(what == MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN) {
                message = context.getResources().getString(R.string.media_recorder_error);
                listener.onRecorderEvent(this, message, extra);
            }
        }
    }

    /**
     * OnInfoListener interface method called when information has been reported by the MediaRecorder instance.
     * See onError() for error handling
     * @param what The type of information that has occured.
     * @param extra An extra code, specific to the information.
     */
    @Override
    public void onInfo(MediaRecorder recorder, int what, int extra) {
        // Maximum duration and maximum file size are forwarded with their extra code. Any other
        // info code is ignored.
        if(listener != null) {
            String message;
            if(what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                message = context.getResources().getString(R.string.media_max_duration_reached);
                listener.onRecorderEvent(this, message, extra);
            } else if(what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
                message = context.getResources().getString(R.string.media_max_filesize_reached);
                listener.onRecorderEvent(this, message, extra);
            } else if(what == MediaRecorder.MEDIA_RECORDER_INFO_UNKNOWN) {
                message = context.getResources().getString(R.string.media_recorder_error);
                listener.onRecorderEvent(this, message, extra);
            }
        }
    }

    @Override
    public void onPermissionResult(String permission, boolean granted) {
        // Only RECORD_AUDIO is handled. The listener hears the result whether it was granted or
        // not. A denial also shows a toast, and nothing is recorded here.
        switch(permission) {
            case Manifest.permission.RECORD_AUDIO:
                if (granted) {
                    if(permissionPending.get()) {
                        permissionPending.set(false);
                    }
                } else {
                    Toast.makeText(context, R.string.audio_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                if(listener != null) {
                    listener.onRecordingStateChanged(granted);
                }
                break;

            default:
                // We're not handling any more. Just break
                break;
        }
    }
}
