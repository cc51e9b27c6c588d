/*
 * Runs one tick of an AudioRecordingController's progress loop and posts the controller's ticker
 * again after 100 ms on its handler. Mode 0 tracks recording: it reports elapsed time and its
 * fraction of 30 seconds, and after 31 seconds it stops and releases the recorder and reports the
 * stop. Any other mode tracks playback of the video view, or else the audio player, and reports
 * position and duration, or reports completion when the paused flag is set.
 */
package app.media2;

import com.obmevia.sightplanlib.util.AudioRecorder.AudioRecorderEventListener;

import timber.log.Timber;

public final class ProgressTicker implements Runnable {
	public final int mode;
	public final AudioRecordingController owner;
	
	public ProgressTicker(AudioRecordingController owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		int duration;
		int position;
		AudioRecorderEventListener listener;
		AudioRecordingController audioRecordingController;
		switch (mode) {
			case 0:
				AudioRecordingController recorder = this.owner;
				if (recorder.recorder == null) {
					break;
				}
				double elapsedTime = ((double) new AppDate().getTime() - recorder.recordingStartTime);
				listener = recorder.listener;
				// The cut-off is 31000 ms but the fraction divides by 30000, so the last ticks
				// report slightly more than 1, e.g. 30500 ms gives about 1.017.
				if (elapsedTime > 31.E3) {
					recorder.recorder.setOnErrorListener(null);
					recorder.recorder.setOnInfoListener(null);
					// A failed stop is only logged; reset and release still run and the field is
					// cleared, so the next tick sees no recorder and does nothing.
					try {
						recorder.recorder.stop();
					}
					catch (Exception e) {
						Timber.e(e, "Failed to stop audio recorder!");
					}
					recorder.recorder.reset();
					recorder.recorder.release();
					recorder.recorder = null;
					recorder.isRecording = false;
					if (listener != null) {
						listener.onRecordingStopped(recorder);
					}
				} else {
					if (listener != null) {
						listener.onRecordingProgress(recorder, (long) elapsedTime, (elapsedTime / 30.E3));
					}
					recorder.handler.postDelayed(recorder.recordingTicker, 100);
				}
				break;
			default:
				audioRecordingController = this.owner;
				if (audioRecordingController.videoView != null) {
					position = audioRecordingController.videoView.getCurrentPosition();
				}
				else {
					if (audioRecordingController.player == null) {
						position = 0;
					}
					else {
						position = audioRecordingController.player.getCurrentPosition();
					}
				}
				if (audioRecordingController.videoView != null) {
					duration = audioRecordingController.videoView.getDuration();
				}
				else {
					if (audioRecordingController.player == null) {
						duration = 0;
					}
					else {
						duration = audioRecordingController.player.getDuration();
					}
				}
				if (audioRecordingController.paused) {
					if (audioRecordingController.videoView != null) {
						audioRecordingController.videoView.seekTo(0);
					}
					else {
						if (audioRecordingController.player != null) {
							audioRecordingController.player.setOnCompletionListener(null);
							audioRecordingController.player.setOnErrorListener(null);
							audioRecordingController.player.stop();
							audioRecordingController.player.release();
							audioRecordingController.player = null;
						}
					}
					audioRecordingController.paused = false;
					if (audioRecordingController.listener != null) {
						audioRecordingController.listener.onPlaybackComplete(audioRecordingController);
					}
				}
				else {
					if (audioRecordingController.listener != null) {
						// With no video view or player, position and duration are both 0, so the
						// fraction is 0.0/0.0, which is NaN.
						audioRecordingController.listener.onPlaybackProgress(audioRecordingController, position, duration, (((double) position) / ((double) duration)));
					}
					// The ticker is posted again only while a source exists, so the loop ends
					// after one last report once playback has been torn down.
					if (audioRecordingController.videoView != null || audioRecordingController.player != null) {
						audioRecordingController.handler.postDelayed(audioRecordingController.playbackTicker, 100);
					}
				}
		}
	}
}
