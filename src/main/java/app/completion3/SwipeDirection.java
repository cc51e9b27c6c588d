/*
 * Names the directions in which a swipe is allowed, including none and both.
 */
package app.completion3;

public enum SwipeDirection {
    NONE,
    LEFT_AND_RIGHT,
    LEFT,
    RIGHT;
}
