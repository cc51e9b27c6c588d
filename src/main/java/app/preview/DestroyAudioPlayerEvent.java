/*
 * Bus event naming the player id whose audio player should be released.
 */
package app.preview;

public final class DestroyAudioPlayerEvent {
    public final String playerId;

    public DestroyAudioPlayerEvent(String playerId) {
        this.playerId = playerId;
    }
}
