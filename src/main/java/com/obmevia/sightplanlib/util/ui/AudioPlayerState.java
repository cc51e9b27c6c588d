package com.obmevia.sightplanlib.util.ui;

/**
 * What an AudioPlayerView is doing: waiting to record, recording, waiting to play, or playing.
 * A click moves RECORDING_IDLE to RECORDING and PLAYING_IDLE to PLAYING; stopping goes back.
 */
public enum AudioPlayerState {
    RECORDING_IDLE,
    RECORDING,
    PLAYING_IDLE,
    PLAYING
}
