/*
 * Coalesces rapid rating changes so that each row is saved once. At most one row is pending at a
 * time, together with one ActionTimerTask on a single Timer; when that task fires after 5000 ms it
 * calls flushPending, which passes the row to MelneVelSaveWorker.saveRatingCompletion and clears
 * it. Every read or change of the pending state happens under lock, and because synchronized is
 * reentrant, the nested calls among these methods do not block themselves. A row's loaded flag is
 * true while it is pending and false once flushed or cleared.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers;

import app.melnevel.ProgressItemRow;

import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

public final class RatingDebouncer {
    public MelneVelSaveWorker worker;

    public final Object lock = new Object();

    public final Timer timer;

    public ProgressItemRow pendingRating;

    public ActionTimerTask pendingTask;


    public RatingDebouncer(MelneVelSaveWorker melneVelSaveWorker) {
        this.worker = melneVelSaveWorker;
        timer = new Timer("RatingDebouncerSaveTimer");
    }

    public final ProgressItemRow getPendingRating() {
        synchronized (lock) {
            return pendingRating;
        }
    }

    public final void cancelPending() {
        synchronized (lock) {
            TimerTask timerTask = pendingTask;

            if (timerTask != null) {
                timerTask.cancel();
            }
            // purge removes cancelled tasks from the timer's queue, so repeated rescheduling does
            // not let them build up.
            timer.purge();
        }
    }

    public final void clearPending() {
        synchronized (lock) {
            // pendingRating is dereferenced without a null check, so this may only be called while
            // a row is pending.
            pendingRating.loaded = false;
            pendingRating = null;
            cancelPending();
        }
    }

    public final void flushPending() {
        synchronized (lock) {
            if (pendingRating != null) {
                // Cancelling first keeps a manual flush and the timer from saving the same row
                // twice.
                cancelPending();
                Timber.v("\t\t------ DEBOUNCE CONFIRMED, SENDING SUPPLIES ------");
                Timber.v("\t\t------ [%s] -- [%s] ------", pendingRating.primaryText, pendingRating.itemId);

                // The save runs on the calling thread, which is the timer thread when the timer
                // fired, and it holds the lock the whole time.
                worker.saveRatingCompletion(pendingRating);
                pendingRating.loaded = false;
                pendingRating = null;
            }
        }
    }

    /**
     * When scheduleSave is true and the row differs from the pending one, the old row is saved first
     * and a new 5000 ms timer is armed. When scheduleSave is false, the pending row is replaced
     * without being saved and no timer is armed.
     */
    public final void debounce(ProgressItemRow progressItemRow, boolean scheduleSave) {
        // The flag is set outside the lock, before the row becomes the pending one.
        if (progressItemRow != null) {
            progressItemRow.loaded = true;
        }

        //Debounce block
        synchronized (lock) {
            ProgressItemRow pendingRating = getPendingRating();
            // Example: with row A pending, debounce(B, true) saves A now, then arms a timer for B;
            // calling debounce(B, true) again within 5000 ms saves nothing and restarts the timer,
            // so B is saved 5000 ms after its last change.
            if (pendingRating == null || !pendingRating.equals(progressItemRow)) {
                if (scheduleSave) {
                    flushPending();
                }
            }
            // The new row replaces the pending one in both modes; with scheduleSave false, the
            // earlier row is dropped without being saved.
            this.pendingRating = progressItemRow;
            cancelPending();
            if (scheduleSave) {
                ActionTimerTask actionTimerTask = new ActionTimerTask(this, 0);
                this.pendingTask = actionTimerTask;
                timer.schedule(actionTimerTask, 5000L);
            }
        }
    }

}
