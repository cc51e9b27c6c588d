/*
 * Holds creation, modification and duration values as plain mutable longs.
 */
package app.sort;

public final class TrackTimes {
    public long creationTime;
    public long modificationTime;
    public long duration;
}
