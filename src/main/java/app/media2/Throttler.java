/*
 * Holds a Handler, a DeferredActionRunnable bound to this object, a 1000 ms interval, x and y
 * thresholds of 500, and state flags.
 */
package app.media2;

import android.os.Handler;

import app.query.DeferredActionRunnable;

public final class Throttler {
    public final Handler handler;
    public final DeferredActionRunnable callback = new DeferredActionRunnable(this, 6);

    public long intervalMs = 1000;
    public int thresholdX = 500;
    public int thresholdY = 500;

    public boolean enabled = true;
    public boolean running = false;
    public boolean finished = false;
    public volatile boolean cancelled = false;

    /**
     * @param handler The handler kept for the callback
    */
    public Throttler(final Handler handler) {
        this.handler = handler;
    }
}
