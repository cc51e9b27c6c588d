/*
 * Declares four route constants, Earpiece first; their declared order fixes their ordinals 0 to 3.
 */
package app.display;

public enum AudioRoute {
    Earpiece,
    Speaker,
    Headset,
    Bluetooth
}
