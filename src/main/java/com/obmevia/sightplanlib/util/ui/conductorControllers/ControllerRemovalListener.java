package com.obmevia.sightplanlib.util.ui.conductorControllers;

import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.Router;

/**
 * When the change completes, it clears the controller's transitionPending flag and removes itself
 * from the router's change listeners, so it acts only once.
 */
public final class ControllerRemovalListener implements ControllerChangeHandler.ControllerChangeListener {
    public final BaseSearchController controller;
    public final Router router;

    public ControllerRemovalListener(BaseSearchController controller, Router router) {
        super();
        this.controller = controller;
        this.router = router;
    }

    /**
     * Deliberately empty. All work happens when the change completes.
     */
    @Override
    public void onChangeStarted(@Nullable Controller to, @Nullable Controller from, boolean isPush,
                                ViewGroup container, ControllerChangeHandler handler) {
    }

    @Override
    public void onChangeCompleted(@Nullable Controller to, @Nullable Controller from, boolean isPush,
                                  ViewGroup container, ControllerChangeHandler handler) {
        this.controller.transitionPending = false;
        this.router.removeChangeListener(this);
    }
}
