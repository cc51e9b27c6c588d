/*
 * Supplies a LifecycleRegistry owned by a Conductor Controller, and at construction hooks a
 * ConductorLifecycleListener, given this object, onto that controller.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.bluelinelabs.conductor.Controller;

/* Lifecycle registry driven by a Conductor controller's lifecycle listener */
public final class ConductorLifecycleOwner implements LifecycleOwner  {
	public final LifecycleRegistry registry;

	public ConductorLifecycleOwner (Controller controller) {
		// The cast requires the controller to implement LifecycleOwner; otherwise construction
		// throws ClassCastException.
		this.registry = new LifecycleRegistry((LifecycleOwner) controller);
		controller.addLifecycleListener(new ConductorLifecycleListener(this));
	}

	@Override
	public final Lifecycle getLifecycle() {
		return this.registry;
	}
}
