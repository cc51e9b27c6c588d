/*
 * Keeps the twenty most recent log events in one shared bounded queue, dropping the oldest as new
 * ones arrive; record is synchronized so its size check and insert happen together.
 */
package app.log;

import java.util.concurrent.ArrayBlockingQueue;

/**
 *
 * A shared event log to track recent events
 *
 */
public final class EventLog {

    public static final EventLog shared = new EventLog();
    public static final boolean enabled = true;

    public final ArrayBlockingQueue<LogEvent> events = new ArrayBlockingQueue<>(20);

    public synchronized void record(LogEvent event) {

        if (!enabled) return;
        // At capacity 20 the oldest event is polled off first, so the add below has room.
        if (events.size() + 1 > 20) {
            events.poll();
        }
        events.add(event);

    }

    @Override
    public String toString() {
        return events.toString();
    }

}
