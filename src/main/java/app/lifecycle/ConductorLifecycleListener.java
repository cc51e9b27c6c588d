package app.lifecycle;

import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.bluelinelabs.conductor.Controller;

/**
 * Forwards a Conductor controller's lifecycle to its owner's registry: created before the first
 * view, started and resumed once attached, paused and stopped when detached, destroyed with the
 * controller once created.
 */
public final class ConductorLifecycleListener extends Controller.LifecycleListener {
	public final ConductorLifecycleOwner owner;

	public ConductorLifecycleListener(ConductorLifecycleOwner owner) {
		this.owner = owner;
	}

	@Override
	public void preCreateView(Controller controller) {
		owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
	}

	@Override
	public void postAttach(Controller controller, View view) {
		owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
		owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
	}

	@Override
	public void preDetach(Controller controller, View view) {
		owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
		owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
	}

	/** A controller destroyed before its view was ever made (one under another in a backstack) was never created. */
	@Override
	public void preDestroy(Controller controller) {
		if (owner.registry.getCurrentState() != Lifecycle.State.INITIALIZED) owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
	}
}
