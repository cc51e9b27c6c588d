package ixsania.adaptercompositor.bindings;

import compositor.AdapterCompositor;
import compositor.AdapterDelegate;
import positions.ComponentRange;

/**
 * Pairs a component with its delegate (the observer that passes its changes on) and its range in
 * the composite list. Reads go through the range's lock.
 */
public final class AdapterBindings {
	public final AdapterDelegate dataObserver;
	public final AdapterComponent.Complete component;
	public final ComponentRange range;

	public AdapterBindings(AdapterCompositor adapterCompositor, AdapterComponent.Complete completeComponent) {
		// Range and component are set before the delegate is built, because the delegate receives
		// this.
		this.range = new ComponentRange();
		this.component = completeComponent;
		this.dataObserver = new AdapterDelegate(adapterCompositor, this);
	}

	public final AdapterComponent.Complete getComponent() {
		synchronized (this.range) {
			return this.component;
		}
	}

	/** The component, as the composite adapter forwards its calls to it. */
	public final AdapterComponent.Complete getAdapter() {
		return getComponent();
	}

	/**
	 * Reads the count under the same lock its writers must hold.
	 */
	public final int getCurrentCount() {
		synchronized (this.range) {
			return this.range.count;
		}
	}
}
