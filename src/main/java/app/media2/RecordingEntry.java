package app.media2;

/**
 * Entry holding a name, a long value and a date; entries are ordered by their date.
 **/
public final class RecordingEntry implements Comparable {
    public final String name;
    public final long timestamp;
    public AppDate date;

    public RecordingEntry(String name, long timestamp, AppDate date) {
        this.name = name;
        this.timestamp = timestamp;
        this.date = date;
    }

    /**
     * Ordering uses the date alone. A null date throws NullPointerException, and a
     * non-RecordingEntry argument throws ClassCastException.
     */
    @Override
    public int compareTo(Object other) {
        RecordingEntry item = (RecordingEntry) other;
        return date.compareTo(item.date);
    }
}
