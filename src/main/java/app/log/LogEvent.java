package app.log;

/**
 * One entry of the shared EventLog: what happened and when (wall-clock millis). EventLog prints
 * its recent entries through toString.
 */
public final class LogEvent {
    public final String message;
    public final long time;

    public LogEvent(String message) {
        this.message = message;
        this.time = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return time + " " + message;
    }
}
