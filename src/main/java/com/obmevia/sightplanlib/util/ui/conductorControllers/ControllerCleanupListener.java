/*
 * A Conductor change listener that acts once. When a change completes, it clears
 * BaseSearchController.transitionPending through the held TaskRunnable and then unregisters itself
 * from the router. owner.owner must be a BaseSearchController and owner.first must be a Router, or
 * the casts fail.
 */
package com.obmevia.sightplanlib.util.ui.conductorControllers;

import android.view.ViewGroup;

import app.support.TaskRunnable;

import androidx.annotation.Nullable;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.Router;

public final class ControllerCleanupListener implements ControllerChangeHandler.ControllerChangeListener {
    public final TaskRunnable owner;

    public ControllerCleanupListener(TaskRunnable owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onChangeStarted(@Nullable Controller to, @Nullable Controller from, boolean isPush,
                                ViewGroup container, ControllerChangeHandler localChangeHandler) {
    }

    @Override
    public void onChangeCompleted(@Nullable Controller to, @Nullable Controller from, boolean isPush,
                                  ViewGroup container, ControllerChangeHandler localChangeHandler) {
        ((BaseSearchController)this.owner.owner).transitionPending = false;
        ((Router)this.owner.first).removeChangeListener(this);
    }
}
