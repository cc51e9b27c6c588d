/*
 * Dagger factory for objects built from a Context, chosen by kind: 0 gives a
 * TaskNameAscComparator, 1 gives a TaskNameDescComparator, and any other value gives an
 * AttachmentIconFactory. Each get call pulls the Context from contextProvider and constructs a new
 * object.
 */
package app.assets.filter;

import android.content.Context;

import app.asset.view.AttachmentIconFactory;
import javax.inject.Provider;

import dagger.internal.Factory;

public final class ContextBoundFactory implements Factory {

	public final int kind;

	public final Provider contextProvider;

	public ContextBoundFactory(final Provider contextProvider, int kind) {
		this.kind = kind;
		this.contextProvider = contextProvider;
	}

	@Override
	public Object get() {
		switch (this.kind) {
			case 0:
				// The provider must yield a Context, or this cast throws ClassCastException.
				return new TaskNameAscComparator((Context)this.contextProvider.get());
			case 1:
				return new TaskNameDescComparator((Context)this.contextProvider.get());
			default:
				return new AttachmentIconFactory((Context)this.contextProvider.get());
		}
	}
}
