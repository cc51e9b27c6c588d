package app.filtering;

import app.melnevel.MelneVelFilterSettings;

import java.util.ArrayList;

public final class PendingQueue {

    /**
     * Not final, so the tracker can be replaced; pending cannot.
     */
    public MelneVelFilterSettings tracker;
    public final ArrayList pending;

    public PendingQueue() {
        this.tracker = new MelneVelFilterSettings();
        this.pending = new ArrayList();
    }
}
