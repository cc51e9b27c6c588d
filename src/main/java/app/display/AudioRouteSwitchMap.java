/*
 * Fills a table from each AudioRoute ordinal to a fixed case number, 1 for Speaker, 2 for
 * Earpiece, 3 for Headset and 4 for Bluetooth, so the numbers follow this listing rather than the
 * declared order. For example, Earpiece has ordinal 0 but maps to 2.
 */
package app.display;

// Maps enum ordinals to switch case indices
public abstract class AudioRouteSwitchMap {
    /**
     * Sized by values().length at run time, so any route without an assignment keeps the default
     * 0.
     */
    public static final int[] switchMapForAudioRoute = new int[AudioRoute.values().length];

    static {
        try {
            switchMapForAudioRoute[AudioRoute.Speaker.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchMapForAudioRoute[AudioRoute.Earpiece.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchMapForAudioRoute[AudioRoute.Headset.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchMapForAudioRoute[AudioRoute.Bluetooth.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
