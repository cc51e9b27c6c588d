package com.obmevia.sightplanlib.util;

import app.media2.AudioRecordingController;

public interface AudioRecorder$AudioRecorderEventListener {
    void onRecordingStarted(AudioRecordingController recorder);
    void onRecordingStopped(AudioRecordingController recorder);
    /**
     * This callback carries only the new flag, without the recorder.
     */
    void onRecordingStateChanged(boolean isRecording);
    void onRecordingProgress(AudioRecordingController recorder, long durationMillis, double amplitude);
    void onRecordingError(AudioRecordingController recorder, String errorMessage, int what);

    void onPlaybackProgress(AudioRecordingController recorder, int currentMs, int totalMs, double amplitude);
    void onPlaybackError(AudioRecordingController recorder, String errorMessage, int what);
}
