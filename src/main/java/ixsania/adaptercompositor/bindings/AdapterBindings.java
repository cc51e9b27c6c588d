package ixsania.adaptercompositor.bindings;

import invokeShowErrorMessage.AppointmentModule;

import newAssetFieldsValid.AdapterDelegate;

import statusSelected.AdapterCompositor;

/**
 * Pairs a component with its delegate. Reads go through one shared lock object.
 */
public final class AdapterBindings {
	public final AdapterDelegate delegate;
	public final AdapterComponent.Complete component;
	public final AppointmentModule lock;

	public AdapterBindings(AdapterCompositor adapterCompositor, AdapterComponent.Complete completeComponent) {
		// Lock and component are set before the delegate is built, because the delegate receives
		// this.
		AppointmentModule locker = new AppointmentModule(2, (byte) 0);
		this.lock = locker;
		this.component = completeComponent;
		this.delegate = new AdapterDelegate(adapterCompositor, this);
	}

	public final AdapterComponent.Complete getComponent() {
		synchronized (this.lock) {
			return this.component;
		}
	}

	/**
	 * Reads the count under the same lock its writers must hold.
	 */
	public final int getCurrentCount() {
		synchronized (this.lock) {
			return this.lock.count;
		}
	}
}
