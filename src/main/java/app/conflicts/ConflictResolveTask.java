/*
 * When run, this calls capture.save() once. Both the default branch and case 0 end in that same
 * call, so kind does not change what happens.
 */
package app.conflicts;

import com.obmevia.sightplanlib.model.conflict.SPConflictCapture;

public final class ConflictResolveTask implements Runnable {
    public final int kind;
    public final SPConflictCapture capture;

    public ConflictResolveTask(SPConflictCapture sPConflictCapture, int kind) {
        this.kind = kind;
        this.capture = sPConflictCapture;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: 
                this.capture.save();
                return;
            // Case 0 drops out of the switch to the save call below.
            case 0: 
        }
        this.capture.save();
    }
}
