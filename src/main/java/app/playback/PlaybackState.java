/*
 * Lists the four playback states, with a Kotlin entries list over them; ready() is true for every
 * state except NotReady.
 */
package app.playback;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum PlaybackState
{
    Playing,
    Paused,
    Stopped,
    NotReady;

    /**
     * Built once, at class load, from values().
     */
    private static final EnumEntries<PlaybackState> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public final boolean ready()
    {
        if(this != NotReady) {
            return true;
        }
        return false;
    }

    @NotNull
    public static EnumEntries<PlaybackState> getEntries()
    {
        return $ENTRIES;
    }

}
