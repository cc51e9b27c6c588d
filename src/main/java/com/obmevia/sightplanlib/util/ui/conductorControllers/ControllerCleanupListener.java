package com.obmevia.sightplanlib.util.ui.conductorControllers;

import android.view.ViewGroup;

import app.support.TaskRunnable;

import com.bluelinelabs.conductor.ControllerChangeHandler$ControllerChangeListener;
import com.bluelinelabs.conductor.m;
import com.bluelinelabs.conductor.t;

/**
 * Same role as ControllerRemovalListener, but it reaches the controller and router through the
 * owner's fields. A different type there makes the casts throw ClassCastException.
 */
public final class ControllerCleanupListener implements ControllerChangeHandler$ControllerChangeListener {
    public final TaskRunnable owner;

    public ControllerCleanupListener(TaskRunnable owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void a(ViewGroup container, m localChangeHandler) {
    }

    @Override
    public void b(ViewGroup container, m localChangeHandler) {
        ((BaseSearchController)this.owner.owner).transitionPending = false;
        ((t)this.owner.first).b.remove(this);
    }
}
