/*
 * A mutable float point with a long timestamp. All fields are public and start at zero.
 */
package app.geometry;

public final class TimedPoint {

    public float x;
    public float y;

    public long timestamp;
}
