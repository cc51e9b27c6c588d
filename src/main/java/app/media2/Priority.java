/*
 * Two levels, LOW then HIGH, with ordinals 0 and 1.
 */
package app.media2;

public enum Priority {
    LOW,
    HIGH,
}
