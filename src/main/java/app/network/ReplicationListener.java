/*
 * Watches a replicator's change events and forwards them to its own listeners only when something
 * differs from the cached state. The constructor adds an i0_2 built from this object to
 * replicator.e under the replicator.a_5 lock. Each event a(t) is unpacked from t.secondary into
 * level, progress and type and compared with the cached activityLevel, replicatorType, completed
 * and total. stopAndWait blocks the caller until a background Rx stream reports success or error,
 * and applyConfiguration writes headers and a BasicAuthenticator into a j0_2. start registers an
 * a_2 observer on the database and hands the core replicator's status to repl.i_2, again under
 * a_5.
 */
package app.network;

import app.timetracking2.DispatchingListener;
import app.credentials.migration.UserCredentials;
import app.di2.CameraDispatcher;
import logging.CblLogger;
import app.holder.TaggedHolder;

import com.couchbase.lite.BasicAuthenticator;
import com.couchbase.lite.ReplicatorChangeListener;
import com.couchbase.lite.h0_2;
import com.couchbase.lite.i0_2;
import com.couchbase.lite.internal.core.C4Replicator;
import com.couchbase.lite.internal.core.C4ReplicatorStatus;
import com.couchbase.lite.j0_2;
import com.couchbase.lite.u_2;
import com.obmevia.sightplanlib.model.misc.SPDeployment;
import com.obmevia.sightplanlib.util.Device;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

public final class ReplicationListener implements ReplicatorChangeListener {
	public static final ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Receivers of forwarded events, called in list order on whichever thread delivers a(t).
	 */
	public final ArrayList<ReplicatorChangeListener> listeners = new ArrayList<>();
	public final String logTag;
	public h0_2 replicator;
	/**
	 * Last forwarded level; starts null, as does replicatorType, while completed and total start
	 * at 0.
	 */
	public com.couchbase.lite.g activityLevel;
	public final i0_2 registration;
	public int completed, total;
	public u_2 replicatorType;


	public ReplicationListener(h0_2 replicator, String logTag) {
		this.replicator = replicator;
		this.logTag = logTag;

		// register this instance as a change listener on the replicator
		i0_2 token;
		// Taken here and again in start(), so this add to replicator.e and start's status hand-off
		// never run at once.
		synchronized (replicator.a_5) {
			token = new i0_2(this);
			replicator.e.add(token);
		}
		this.registration = token;

		// With these initial values, an event whose level and type are null and whose progress is
		// 0 of 0 matches the cache and is not forwarded.
		this.completed = 0;
		this.total = 0;
	}

	@Override
	public void a(CameraDispatcher t) {

		// Without a replicator the event is logged and dropped, and neither the cache nor the
		// listeners are touched.
		if (this.replicator == null || null == replicator) {
			Timber.e("---- REPLICATION INVALID; Cannot handle ChangeEvent ---");
			return;
		}

		// The change carries the status holder: first the activity level, second the progress,
		// third the error.
		final TaggedHolder status = (TaggedHolder) t.secondary;
		final com.couchbase.lite.h progress = (com.couchbase.lite.h) status.second;
		// Level and type are compared by reference, and an event matching all four cached values
		// is swallowed. Example: with the cache at BUSY and 5 of 10, another BUSY 5 of 10 is
		// ignored, while BUSY 6 of 10 is forwarded.
		if ((activityLevel != (com.couchbase.lite.g) status.first)
				|| (replicatorType != (u_2) status.third)
				|| (completed != progress.b)
				|| (total != progress.c)) {

			// The cached level, error and progress all come from the event.
			activityLevel = (com.couchbase.lite.g) status.first;
			replicatorType = (u_2) status.third;
			// intValue keeps the low 32 bits, so counts above Integer.MAX_VALUE wrap.
			completed = Long.valueOf(progress.b).intValue();
			total = Long.valueOf(progress.c).intValue();

			// logTag serves as the format pattern, with level, progress and type as arguments in
			// that order; an invalid specifier throws IllegalFormatException.
			Timber.v(String.format(logTag, (com.couchbase.lite.g) status.first, progress, (u_2) status.third));

			// Each listener receives the original event t, not the narrowed counts.
			for (ReplicatorChangeListener listener : listeners)
				listener.a(t);
		}
	}

	public void stopAndWait() {

		// A single count, so whichever of success or error arrives first releases the caller.
		final CountDownLatch latch = new CountDownLatch(1);
		// subscribeOn a new thread keeps the stream's work off the caller, which is about to
		// block; the consumers then run on another new thread. A stream that completes with
		// neither an item nor an error never counts down.
		Observable.create(new DispatchingListener(this, 7))
				.subscribeOn(Schedulers.newThread())
				.observeOn(Schedulers.newThread())
				.subscribe(
					new CountDownConsumer(latch, 0),
					new CountDownConsumer(latch, 1)
				);

		try {
			// Waits with no timeout.
			latch.await(); // wait for replication stop callback
			Timber.d("Replication has stopped. Continuing with clear().");
		} catch (InterruptedException e) {
			Timber.e(e, "Interrupted while waiting for kill process to complete.");
			// Restores the interrupt flag cleared by the exception so callers can still see it;
			// the method returns without a confirmed stop.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Reads replicator.C().activityLevel on every call rather than the cached field, which changes
	 * only when a(t) forwards; returns null without a replicator.
	 */
	public com.couchbase.lite.g getActivityLevel() {
		if (replicator != null)
			return replicator.C().activityLevel;
		else
			return null;
	}

	public static void applyConfiguration(j0_2 configuration, UserCredentials credentials) {
		//
		// add headers to remote configuration
		//
		HashMap<String, String> headers = new HashMap<>();
		headers.put(Device.osInfoHeader(), Device.osInfoString());
		headers.put("x-spdeployid", SPDeployment.appDeploymentId);
		headers.put("x-spvendorid", Device.getUUID().toString());
		headers.put("x-sphardware", Device.spHardwareHeaderString());

		configuration.a();
		// Stores a copy of the header map, so later changes to headers don't reach the
		// configuration.
		configuration.e = new HashMap<>(headers);

		//
		// configure auth credentials
		//
		// The sync gateway user and password stored with the credentials (syncUser/syncPass).
		String hostname = credentials.getSyncUser() == null ? ""
				: credentials.getSyncUser();

		// hostname holds the sync user, or an empty string when none is set, and only the fallback
		// below uses it.
		String username = credentials.getUsername();
		String password = credentials.getPassword();
		// Both username and password must be non-null and non-empty; for example, a set username
		// with an empty password falls through to the sync user and sync password.
		if (username != null && username.length() != 0 && password != null && password.length() != 0) {
			configuration.a();
			configuration.d = new BasicAuthenticator(username, password.toCharArray());
			// Returning here keeps the fallback below from overwriting d.
			return;
		}

		// Fall back to the older credential fields.
		configuration.a();
		String syncPass = credentials.getSyncPass();
		// A null sync password becomes an empty char array, so one of the two branches always sets
		// d.
		configuration.d = new BasicAuthenticator(hostname, syncPass == null ? new char[0] : syncPass.toCharArray());
	}

	/**
	 * Starts the replicator.
	 */
	public void start() {

		// A local copy, so the null check and every later use see the same replicator even if the
		// public field is reassigned meanwhile.
		final h0_2 repl = replicator;
		if (repl == null) { Timber.e("Replicator is null. Failed to start replicator");
			return;
		}

		CblLogger.d(com.couchbase.lite.j.r, "Replicator is starting");

		com.couchbase.lite.c db = repl.c.a;
		db.m();

		com.couchbase.lite.a_2 statusObserver = new com.couchbase.lite.a_2(
				db,
				repl,
				repl,
				1);

		// The observer is added while holding db.i's own monitor.
		synchronized (db.i) {
			db.i.add(statusObserver);
		}

		C4Replicator c4repl = repl.A();

		// Holds a_5 across m(), j() and the i_2.b call, so the status read is handed on before any
		// other a_5 holder, such as the constructor's add, runs.
		synchronized (repl.a_5) {
			c4repl.m();
			C4ReplicatorStatus c4Status = c4repl.j();
			// When j() yields no status, a C4ReplicatorStatus(0, 1, 10) is built instead, so E
			// always receives a non-null value.
			if (c4Status == null) {
				c4Status = new C4ReplicatorStatus(0, 1, 10);
			}
			repl.i_2.b(c4repl, repl.E(c4Status), repl);
		}
	}

}
