package com.obmevia.sightplanlib.util.ui.conductorControllers;

import android.view.ViewGroup;

import com.bluelinelabs.conductor.ControllerChangeHandler$ControllerChangeListener;
import com.bluelinelabs.conductor.m;
import com.bluelinelabs.conductor.t;

/**
 * When b runs, it clears the controller's transitionPending flag and removes itself from router.b,
 * so it acts only once.
 */
public final class ControllerRemovalListener implements ControllerChangeHandler$ControllerChangeListener {
    public final BaseSearchController controller;
    public final t router;

    public ControllerRemovalListener(BaseSearchController controller, t router) {
        super();
        this.controller = controller;
        this.router = router;
    }

    /**
     * Deliberately empty. All work happens in b.
     */
    @Override
    public void a(ViewGroup container, m handler) {
    }

    @Override
    public void b(ViewGroup container, m handler) {
        this.controller.transitionPending = false;
        this.router.b.remove(this);
    }
}
