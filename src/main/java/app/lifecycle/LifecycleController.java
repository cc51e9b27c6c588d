/*
 * Base Conductor controller that is itself a LifecycleOwner and answers getLifecycle from a
 * ConductorLifecycleOwner built in its constructor.
 */
package app.lifecycle;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.bluelinelabs.conductor.Controller;

public abstract class LifecycleController extends Controller implements LifecycleOwner {
	private final ConductorLifecycleOwner lifecycleOwner;

	public LifecycleController(@Nullable Bundle args) {
		super(args);
		// Passing this satisfies ConductorLifecycleOwner's cast, because this class implements
		// LifecycleOwner.
		this.lifecycleOwner = new ConductorLifecycleOwner(this);
	}

	@NonNull
	@Override
	public Lifecycle getLifecycle() {
		return this.lifecycleOwner.getLifecycle();
	}

	public LifecycleController() {
		this(null);
	}
}
