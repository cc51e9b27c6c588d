package start;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * A device's one clock for the app's RxJava timers. On a device the main thread's Handler delays
 * and the timers of RxJava's schedulers (debounce, throttleLast, timer, interval, delay) count the
 * same clock. The host runs the main looper on Robolectric's clock, which it advances itself, while
 * RxJava's schedulers counted real time, which runs on while the host is slow: a first frame that
 * takes a loaded machine a second is 15 ms of the app's clock, so a 500 ms debounce ended, for the
 * app, before the messages posted ahead of it had run. Here a scheduler's delayed task waits for
 * the looper's clock (SystemClock.uptimeMillis) and then runs on that scheduler's own threads.
 * Where that clock stands still (the host between commands, or its main thread waiting), a task
 * runs once real time is five seconds past its due time.
 */
final class HostClockScheduler extends Scheduler {
    private static final long REAL_GRACE = TimeUnit.SECONDS.toNanos(5);
    private static final List<Task> PENDING = new ArrayList<>();
    private static final AtomicLong ORDER = new AtomicLong();
    private static Thread clock;

    private final Scheduler real;

    HostClockScheduler(Scheduler real) {
        this.real = real;
    }

    /** Puts the delayed tasks of RxJava's computation, io, single and new-thread schedulers on the looper's clock. */
    static void install() {
        Map<Scheduler, Scheduler> clocked = new ConcurrentHashMap<>();
        Function<Scheduler, Scheduler> onClock = real -> clocked.computeIfAbsent(real, HostClockScheduler::new);
        RxJavaPlugins.setComputationSchedulerHandler(onClock);
        RxJavaPlugins.setIoSchedulerHandler(onClock);
        RxJavaPlugins.setSingleSchedulerHandler(onClock);
        RxJavaPlugins.setNewThreadSchedulerHandler(onClock);
    }

    @Override
    public long now(TimeUnit unit) {
        return unit.convert(SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        return delay <= 0 ? real.scheduleDirect(run) : super.scheduleDirect(run, delay, unit);
    }

    @Override
    public Worker createWorker() {
        Worker worker = real.createWorker();
        return new Worker() {
            @Override
            public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                return delay <= 0 ? worker.schedule(run) : later(worker, run, unit.toMillis(delay));
            }

            @Override
            public long now(TimeUnit unit) {
                return HostClockScheduler.this.now(unit);
            }

            @Override
            public void dispose() {
                worker.dispose();
            }

            @Override
            public boolean isDisposed() {
                return worker.isDisposed();
            }
        };
    }

    private static Disposable later(Worker worker, Runnable run, long delay) {
        Task task = new Task(worker, run, SystemClock.uptimeMillis() + delay, System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(delay));
        synchronized (PENDING) {
            PENDING.add(task);
            if (clock == null) {
                clock = new Thread(HostClockScheduler::tick, "host-rx-clock");
                clock.setDaemon(true);
                clock.start();
            }
        }
        return task;
    }

    /** Hands each task that is due to its worker, in the order of their times. */
    private static void tick() {
        while (true) {
            List<Task> due = new ArrayList<>();
            synchronized (PENDING) {
                long now = SystemClock.uptimeMillis(), real = System.nanoTime();
                PENDING.removeIf(task -> (task.due <= now || real - task.realDue >= REAL_GRACE) && due.add(task));
                if (due.isEmpty()) {
                    try {
                        PENDING.wait(5);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
            due.sort(Comparator.<Task>comparingLong(task -> task.due).thenComparingLong(task -> task.order));
            for (Task task : due) task.start();
        }
    }

    private static final class Task implements Disposable {
        final Worker worker;
        final Runnable run;
        final long due, realDue, order = ORDER.incrementAndGet();
        volatile boolean disposed;
        volatile Disposable started;

        Task(Worker worker, Runnable run, long due, long realDue) {
            this.worker = worker;
            this.run = run;
            this.due = due;
            this.realDue = realDue;
        }

        void start() {
            if (disposed) return;
            started = worker.schedule(run);
            if (disposed) started.dispose();
        }

        @Override
        public void dispose() {
            disposed = true;
            synchronized (PENDING) {
                PENDING.remove(this);
            }
            Disposable running = started;
            if (running != null) running.dispose();
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
