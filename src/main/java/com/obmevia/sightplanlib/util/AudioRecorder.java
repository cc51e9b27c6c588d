package com.obmevia.sightplanlib.util;

import app.media2.AudioRecordingController;

/**
 * Holds the nested types AudioRecorderEventListener.
 */
public class AudioRecorder {

    /**
     * Events of an AudioRecordingController. AudioRecordingController and ProgressTicker call
     * onRecorderEvent / onPlayerError for errors and onPlaybackComplete when playback ends; those
     * forward to onRecordingError / onPlaybackError / onPlaybackCompleted, which listeners
     * override. Everything but onRecordingStateChanged is optional.
     */
    public interface AudioRecorderEventListener {
        /**
         * This callback carries only the new flag, without the recorder.
         */
        void onRecordingStateChanged(boolean isRecording);

        default void onRecordingStarted(AudioRecordingController recorder) {
        }

        /** Recording reached its time limit or was stopped. */
        default void onRecordingStopped(AudioRecordingController recorder) {
            onRecordingCompleted(recorder);
        }

        default void onRecordingCompleted(AudioRecordingController recorder) {
        }

        default void onRecordingAborted(AudioRecordingController recorder) {
        }

        /** progress is the elapsed share of the maximum recording time (0..1). */
        default void onRecordingProgress(AudioRecordingController recorder, long durationMillis, double progress) {
        }

        default void onRecordingError(AudioRecordingController recorder, String errorMessage, int what) {
        }

        /** The controller's name for a recorder error. */
        default void onRecorderEvent(AudioRecordingController recorder, String errorMessage, int what) {
            onRecordingError(recorder, errorMessage, what);
        }

        /** progress is currentMs / totalMs. */
        default void onPlaybackProgress(AudioRecordingController recorder, int currentMs, int totalMs, double progress) {
        }

        /** The controller's name for the end of playback. */
        default void onPlaybackComplete(AudioRecordingController recorder) {
            onPlaybackCompleted(recorder);
        }

        default void onPlaybackCompleted(AudioRecordingController recorder) {
        }

        default void onPlaybackError(AudioRecordingController recorder, String errorMessage, int what) {
        }

        /** The controller's name for a player error. */
        default void onPlayerError(AudioRecordingController recorder, String errorMessage, int what) {
            onPlaybackError(recorder, errorMessage, what);
        }

        default void onAudioFileSaved(AudioRecordingController recorder, String filePath, int duration) {
        }

        default void onAudioFileRestored(AudioRecordingController recorder, String filePath, int duration) {
        }
    }
}
