/*
 * Runnable that calls replayLastCommand on the save worker it was built with each time it is run.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers;

public final class DispatchRunnable implements Runnable {
    public final int mode;
    public final MelneVelSaveWorker handler;

    public DispatchRunnable(MelneVelSaveWorker saveHandler, int mode) {
        this.mode = mode;
        this.handler = saveHandler;
    }

    @Override
    public final void run() {
        MelneVelSaveWorker saveHandler;
        // The 0 case and the default reach the same call, so any mode value gives the same result.
        switch (this.mode) {
            case 0:
                saveHandler = this.handler;
                saveHandler.replayLastCommand();
                return;
            default:
                saveHandler = this.handler;
                saveHandler.replayLastCommand();
                return;
        }
    }
}
