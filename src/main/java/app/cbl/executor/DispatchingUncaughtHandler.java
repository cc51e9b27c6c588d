package app.cbl.executor;

import com.couchbase.lite.LogDomain;


import logging.CblLogger;

/**
 * Routes by kind; the target must be the type that branch casts to, or the handler itself throws
 * ClassCastException.
 */
public final class DispatchingUncaughtHandler implements Thread.UncaughtExceptionHandler {
	public final int kind;
	public final Object target;

	public DispatchingUncaughtHandler(Object target, int n) {
		this.kind = n;
		this.target = target;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		// Any kind other than 0 or 1 takes the default branch.
		switch (this.kind) {
			case 0:
				CblLogger.error(LogDomain.DATABASE, "Uncaught exception on thread" + ((Thread) target).getName(), throwable);
				break;
			default:
				// Kinds 1 and 2 were the photo editor's GL and worker threads' own handlers;
				// nothing in the project builds them, so they are left out.
				break;
		}
	}

}
