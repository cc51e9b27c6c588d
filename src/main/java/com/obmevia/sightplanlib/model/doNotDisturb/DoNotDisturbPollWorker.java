/*
 * Polls the user's do-not-disturb settings on one named background thread, writes the result into
 * the user's status mode and then posts a DoNotDisturbEvent. Each poll ends by scheduling the next
 * one 60 seconds later, so start() begins a chain that runs until stop() cancels the pending
 * future and shuts the executor down. While offline, a poll sets a status logged as offline
 * instead of calling the server. A network change cancels the pending poll and any in-flight call,
 * then restarts the chain: at once when going offline, after two seconds when coming online.
 */
package com.obmevia.sightplanlib.model.doNotDisturb;

import androidx.annotation.Nullable;

import app.event.DoNotDisturbEvent;

import app.network.NetworkMonitor;
import app.network.RestApiClient;

import com.obmevia.sightplanlib.model.ModelProvider;
import com.obmevia.sightplanlib.model.user.SPUser;
import com.obmevia.sightplanlib.network.Network;
import com.obmevia.sightplanlib.network.ObmeViaAPI;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import app.ui.ringimage.UserStatusViewMode;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class DoNotDisturbPollWorker implements ThreadFactory, Network.NetworkStateChangeListener {

  /**
   * Guards currentCall, which the request callbacks clear and stopCurrentSchedule cancels.
   */
  private final Object currentCallLock = new Object();

  private static final long POLLING_DELAY_SECONDS = 60;

  /**
   * With one core thread, executor tasks run one at a time. This class names that thread through
   * newThread.
   */
  private final ScheduledThreadPoolExecutor executorService = new ScheduledThreadPoolExecutor(1, this);

  private final String currentUserId;
  /**
   * When true, start() waits one polling delay before the first poll instead of running it at
   * once.
   */
  private final boolean startWithScheduledTask;

  private ScheduledFuture scheduledFuture;

  @Nullable
  private Call currentCall;

  public DoNotDisturbPollWorker(String userId, boolean startWithScheduledTask) {
    this.currentUserId = userId;
    this.startWithScheduledTask = startWithScheduledTask;
  }

  private void getDoNotDisturbSettings() {
    // In the offline branch the user's status gets mode 1 without snooze, and an event is still
    // posted, so listeners update without any request.
    if (!NetworkMonitor.instance.isConnected()) {
      Timber.d("Network is not connected");
      SPUser user = (SPUser) ModelProvider.modelForId(currentUserId);

      if (user == null) {
        Timber.e("Failed to get user with id [%s] while offline", currentUserId);
      } else {
        logStatusChange("MODE_OFFLINE");
        user.setUserStatusMode(new UserStatusViewMode(1, false));
        EventBus.getDefault().post(new DoNotDisturbEvent());
      }
    } else {
      Timber.d("Making call to getUserDoNotDisturbSettings");

      // An outstanding call is only logged; the new request is made anyway and replaces it in
      // currentCall.
      synchronized (currentCallLock) {
        if (currentCall != null) {
          Timber.e("WARNING! There is already a current call!");
        }
      }

      Call call = RestApiClient.getInstance().getDoNotDisturb(currentUserId, new ObmeViaAPI.DoNotDisturbListener() {
        @Override
        public void onFailure() {
          setCurrentCall(null);
          Timber.e("Failed to get do not disturb settings.");
        }

        @Override
        public void onSuccess(DoNotDisturbSettingsModel doNotDisturbSettingsModel) {
          // we don't need keep around old calls
          setCurrentCall(null);

          SPUser user = (SPUser) ModelProvider.modelForId(currentUserId);

          if (user == null) {
            Timber.e("Failed to get user with id [%s]", currentUserId);
          } else {
            boolean activeMode = doNotDisturbSettingsModel.currentlySnoozed;

            if (activeMode) {
              logStatusChange("MODE_DO_NOT_DISTURB");
            } else {
              logStatusChange("MODE_AVAILABLE");
            }

            // The mode is 4 when on-call is enabled and 2 otherwise, paired with the server's
            // snooze flag.
            int onCallMode = doNotDisturbSettingsModel.onCallStatus.isEnabled() ? 4 : 2;
            user.setUserStatusMode(new UserStatusViewMode(onCallMode, activeMode));
            EventBus.getDefault().post(new DoNotDisturbEvent());
          }
        }
      });

      // The call is stored so that stopCurrentSchedule can cancel the request if the worker stops
      // or the network changes.
      setCurrentCall(call);
    }

    // schedule the next time
    scheduleNextPoll();
  }

  private void logStatusChange(String modeString) {
    Timber.d("Setting transient property for user [%s] - %s", currentUserId, modeString);
  }

  private void scheduleNextPoll() {
    Timber.d("Scheduling next operation");

    // This replaces scheduledFuture. The 60 second delay counts from the end of this poll's body,
    // after its request has been issued, not from when the poll began.
    scheduledFuture = executorService.schedule(new Runnable() {
      @Override
      public void run() {
        Timber.d("Scheduled poll executing");
        getDoNotDisturbSettings();
      }
    }, POLLING_DELAY_SECONDS, TimeUnit.SECONDS);
  }

  private void setCurrentCall(@Nullable Call call) {
    synchronized (currentCallLock) {
      currentCall = call;
    }
  }

  private void stopCurrentSchedule() {
    synchronized (currentCallLock) {
      if (currentCall != null) {
        Timber.d("Cancelling polling call [%s]", currentCall);
        currentCall.cancel();
        currentCall = null;
      }
    }

    // cancel(true) may interrupt a poll that is already running, and purge drops the cancelled
    // task from the executor queue at once.
    if (scheduledFuture != null) {
      Timber.d("Cancelling scheduled future [%s]", scheduledFuture);
      scheduledFuture.cancel(true);
      scheduledFuture = null;
      executorService.purge();
    }
  }

  @Override
  public void networkWentOffline() {
    Timber.d("Network went offline; restarting worker");

    stopCurrentSchedule();

    // The poll runs at once, so the offline status is applied without waiting out the rest of the
    // 60 second delay.
    executorService.execute(new Runnable() {
      @Override
      public void run() {
        Timber.d("NetworkWentOff task executing");
        getDoNotDisturbSettings();
      }
    });
  }

  @Override
  public void networkWentOnline() {
    Timber.d("Network went online; restarting worker");

    stopCurrentSchedule();

    // The future is kept in scheduledFuture so that another network change or stop() can cancel
    // this delayed poll.
    scheduledFuture = executorService.schedule(new Runnable() {
      @Override
      public void run() {
        Timber.d("NetworkWentOnline task executing");
        getDoNotDisturbSettings();
      }
    }, 2, TimeUnit.SECONDS);
  }

  @Override
  public Thread newThread(Runnable r) {
    return new Thread(r, "DoNotDisturbPollWorker");
  }

  public void start() {
    Timber.i("Poll Worker Started [%s]", this);

    if (startWithScheduledTask) {
      Timber.d("Starting with scheduled instead of immediate polling task.");
      scheduleNextPoll();
    } else {
      // do the first poll immediately
      Timber.d("Starting with immediate polling task.");
      executorService.execute(new Runnable() {
        @Override
        public void run() {
          getDoNotDisturbSettings();
        }
      });
    }

    // listen for network state changes
    NetworkMonitor.instance.addListener(this);
  }

  public void stop() {
    Timber.i("Poll Worker Stopping [%s]", this);

    stopCurrentSchedule();
    // After shutdownNow the worker is single use: the executor rejects tasks from any later
    // start() call.
    executorService.shutdownNow();

    // stop listening for network state changes
    NetworkMonitor.instance.removeListener(this);
  }
}
