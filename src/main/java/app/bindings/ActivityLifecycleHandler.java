/*
 * Tracks the app's activities as an Application lifecycle callback and, on each resume, consumes
 * one pending notification file and shows it as a dialog. onActivityResumed records the resumed
 * activity, then calls handlePendingNotification, which reads the current activity back through
 * getCurrentActivity, so that order matters. Activities and the overlay view are held through weak
 * references, so the static singleton from getInstance does not keep them alive. The class also
 * captures VIEW intents whose URI contains a resource string, counts start, stop, pause and resume
 * calls, and removes an overlay view whenever any activity is destroyed.
 */
package app.bindings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.obmevia.sightplanlib.util.ui.DisplayContextListener;
import com.obmevia.sightplanmobile.ObmeViaMobileApp;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.authentication.ui.BiometricsScreenSkipEvent;
import com.obmevia.sightplanmobile.fcm.ObmeViaMessageHandler;
import com.obmevia.sightplanmobile.interfaces.ModalActivityResponder;

import app.sort.ItemComparator;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public final class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    /**
     * Created on first use by getInstance; the dialog listeners in this package reach the handler
     * through it.
     */
    public static ActivityLifecycleHandler instance = null;

    /**
     * Raw list of DisplayContextListener entries; each one is called in order on every resume of
     * an AppCompatActivity.
     */
    public final ArrayList displayContextListeners = new ArrayList<>();
    /**
     * Last launch intent that matched the deep-link check in onActivityCreated; a later matching
     * activity overwrites it.
     */
    public Intent deepLinkIntent;
    /**
     * Weak references, so a destroyed activity or detached view can be collected even though the
     * handler lives in a static field.
     */
    public WeakReference currentActivityRef;
    public WeakReference dialogActivityRef;
    public WeakReference overlayViewRef;
    /**
     * Counters that are only incremented here; differences between them give how many activities
     * are in a state, e.g. startCount 5 and stopCount 4 leave one started activity.
     */
    public int pauseCount;
    public int resumeCount;
    /**
     * Gates handlePendingNotification: while false, a call does nothing.
     */
    public boolean notificationPending;
    public int startCount;
    public int stopCount;

    /**
     * Runs only when notificationPending is set and the current activity implements
     * ModalActivityResponder. Each call consumes at most one file from the pending directory: it
     * takes the first file after sorting, reads it into text, deletes it, parses it as JSON and
     * copies each value into a Bundle of strings for PushNotificationManager.
     */
    public void handlePendingNotification() {
        Activity currentActivity = getCurrentActivity();
        if (notificationPending && currentActivity != null) {
            if (!(currentActivity instanceof ModalActivityResponder)) {
                return;
            }
            ModalActivityResponder modalActivity = (ModalActivityResponder) currentActivity;
            Timber.i("LifeCycleHandler - Beginning notification cycle...");
            JSONObject jsonObject = null;
            File notificationBaseDir = ObmeViaMessageHandler.getPendingNotificationsDir();
            // Every break out of this labeled block leaves jsonObject null, so a missing
            // directory, an empty one, a read failure or a parse failure all end in the "no
            // pending notifications" log at the bottom.
            readNotification:
            if (notificationBaseDir != null) {
                File[] pendingNotifs = notificationBaseDir.listFiles();
                if (pendingNotifs != null) {
                    if (pendingNotifs.length != 0) {
                        File notifFile = null;
                        // A single file needs no ordering, so the sort is skipped.
                        if (pendingNotifs.length == 1) {
                            notifFile = pendingNotifs[0];
                        } else {
                            try {
                                // Arrays.sort throws IllegalArgumentException when a comparator
                                // breaks its contract; the array may then be partly reordered, and
                                // index 0 is still used.
                                Arrays.sort(pendingNotifs, new ItemComparator(16));
                            } catch (IllegalArgumentException e) {
                                Timber.e((Throwable) e, "No idea how, but alright. Let's just assume we're going to get the first one anyway...");
                            }
                            notifFile = pendingNotifs[0];
                            if (notifFile == null) {
                                Timber.e("No object in the array; returning NULL");
                                break readNotification;
                            }
                        }
                        // The buffer has one char slot per byte of the file, and a single read
                        // call fills at most that many chars.
                        CharBuffer fileContents = CharBuffer.allocate((int) notifFile.length());
                        FileReader fileReader;
                        try {
                            fileReader = new FileReader(notifFile);
                            try {
                                fileReader.read(fileContents);
                            } finally {
                                fileReader.close();
                            }
                        } catch (IOException e) {
                            Timber.e(e, "Failed to read new notification. Returning nothing!");
                            break readNotification;
                        }
                        // The file is deleted before its contents are parsed, so a notification
                        // that fails to parse is still consumed. On failure the loop tries up to
                        // three more times, logging retry [2], [1], [0]; if every attempt fails
                        // the flow goes on, and the same file may be read again on a later resume.
                        boolean wasDeleteSuccessful = notifFile.delete();
                        int tries = 3;
                        while (tries > 0 && !wasDeleteSuccessful) {
                            --tries;
                            Timber.e("Failed to delete file... retry [%s]", tries);
                            wasDeleteSuccessful = notifFile.delete();
                        }
                        if (!wasDeleteSuccessful) {
                            Timber.e("File deletion retries failed. Attempting continuation of notification flow.");
                        }
                        if (!fileContents.hasArray()) {
                            Timber.e("Cannot create JSON object from an empty string; unable to read notification.");
                        } else {
                            // Builds the string from the buffer's whole backing array, not only
                            // the part that read filled.
                            String fileContentString = new String(fileContents.array());
                            try {
                                jsonObject = new JSONObject(fileContentString);
                            } catch (JSONException e) {
                                Timber.e((Throwable) e, "Failed to create JSON obejct from file contents; returning null. Contents:\n%s", fileContentString);
                            }
                        }
                    }
                }
            }
            if (jsonObject == null) {
                Timber.d("No pending notifications to handle.");
            } else {
                Timber.d("Handling a pending notification.");
                Bundle convertedData = new Bundle();
                try {
                    // Each value is copied with getString under its own key. A JSONException stops
                    // the loop, and the keys copied before it stay in the Bundle.
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        final String key = keys.next();
                        convertedData.putString(key, jsonObject.getString(key));
                    }
                } catch (JSONException e) {
                    Timber.e((Throwable) e, "Failed to transform json into bundle");
                }
                PushNotificationManager.getInstance().getClass();
                // Chooses the second argument of showNotificationDialog: "application" passes
                // false, and any other non-empty value, e.g. "task", passes true. A missing or
                // empty launchType shows no dialog and logs the whole Bundle.
                String launchType = (String) convertedData.get("launchType");
                if (launchType != null && !launchType.isEmpty() && !launchType.equals("")) {
                    if (launchType.equals("application")) {
                        PushNotificationManager.showNotificationDialog(currentActivity, false, convertedData);
                    } else {
                        PushNotificationManager.showNotificationDialog(currentActivity, true, convertedData);
                    }
                } else {
                    Timber.e("Empty LaunchType from bundle; Not handling a push notification. Bundle contents::");
                    Timber.e("%s", convertedData);
                }
            }
        }
    }

    /**
     * Inflates the overlay layout lazily from the application context with no parent. Only a weak
     * reference is kept, so once nothing else holds the view it can be collected, and the next
     * call inflates a fresh one.
     */
    public View getOverlayView() {
        if (overlayViewRef == null || overlayViewRef.get() == null) {
            LayoutInflater inflater = (LayoutInflater) ObmeViaMobileApp.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") View newView = inflater.inflate(R.layout.activity_lifecycle_handler_inflate, null);
            overlayViewRef = new WeakReference(newView);
        }
        return (View) overlayViewRef.get();
    }

    /**
     * Detaches the overlay through the WindowManager of the activity in dialogActivityRef. A
     * non-null window token means the view is attached to a window, so a freshly inflated view, or
     * one already removed, is left alone.
     */
    public void removeOverlayView() {
        if (dialogActivityRef == null) {
            return;
        }
        Activity activity = (Activity) dialogActivityRef.get();
        if (activity == null) {
            return;
        }
        final View overlayView = getOverlayView();
        if (overlayView == null) {
            return;
        }
        final WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (overlayView.getWindowToken() != null) {
            windowManager.removeView(overlayView);
        }
    }

    public Activity getCurrentActivity() {
        // Clears a reference whose activity has been collected, so later calls fail fast on the
        // null check.
        if (currentActivityRef == null || currentActivityRef.get() == null) {
            currentActivityRef = null;
            return null;
        }
        return (Activity) currentActivityRef.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Keeps the launch intent only when its action is ACTION_VIEW, it has a non-empty data
        // URI, and the URI's text contains the activity_lifecycle_handler_domain string as a
        // substring anywhere.
        final String action = activity.getIntent().getAction();
        if (action != null) {
            if (action.equals(Intent.ACTION_VIEW)) {
                Uri data = activity.getIntent().getData();
                if (data != null) {
                    if (data.toString().length() > 0) {
                        String domain = activity.getResources().getString(R.string.activity_lifecycle_handler_domain);
                        if (data.toString().contains(domain)) {
                            deepLinkIntent = activity.getIntent();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Runs on every activity's destruction, not only on the one holding the overlay.
        removeOverlayView();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ++pauseCount;
        Timber.d("Activity PAUSED -- %s", activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ++resumeCount;
        Timber.d("Activity RESUMED -- %s", activity);
        // Must come before handlePendingNotification, which reads the current activity back
        // through getCurrentActivity.
        currentActivityRef = new WeakReference<>(activity);
        handlePendingNotification();
        if (activity instanceof AppCompatActivity) {
            AppCompatActivity appcompat = (AppCompatActivity) activity;
            ArrayList list = this.displayContextListeners;
            int i = 0;
            // The size is read once before the loop, so a listener added during the loop is not
            // called in this round.
            for (int size = list.size(); i < size; ++i) {
                ((DisplayContextListener) list.get(i)).onDisplayContextChanged(appcompat);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // ignore
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++startCount;
        Timber.d("Activity STARTED -- %s", activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ++stopCount;
        Timber.d("Activity STOPPED -- %s", activity);
    }


    public static ActivityLifecycleHandler getInstance() {
        if (instance == null) {
            instance = new ActivityLifecycleHandler();
        }
        return instance;
    }

    /**
     * Posts the shared BiometricsScreenSkipEvent instance on the default EventBus; whatever
     * subscribes to it decides what skipping means.
     */
    public static void skipBiometricsScreen() {
        EventBus.getDefault().post(BiometricsScreenSkipEvent.INSTANCE);
    }

    /** The same event, posted through the shared handler (screens that start an outside picker or camera). */
    public void postBiometricsScreenSkipEvent() {
        skipBiometricsScreen();
    }

    /** The same event, under the name the resource viewer uses before it starts an outside app. */
    public void skipNextBackgroundEvent() {
        skipBiometricsScreen();
    }
}
