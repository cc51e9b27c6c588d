package app.filtering;

import app.melnevel.MelneVelFilterSettings;
import com.obmevia.sightplanmobile.sharedui.filtering.updateInterfaces.MelneVelFilterSettingsListener;

import java.util.ArrayList;

public final class PendingQueue {

    /**
     * Not final, so the tracker can be replaced; the listener list cannot.
     */
    public MelneVelFilterSettings tracker;
    public final ArrayList<MelneVelFilterSettingsListener> listeners;

    public PendingQueue() {
        this.tracker = new MelneVelFilterSettings();
        this.listeners = new ArrayList<>();
    }
}
