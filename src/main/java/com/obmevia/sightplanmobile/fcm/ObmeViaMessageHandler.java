/*
 * Receives Firebase Cloud Messaging pushes and decides how each one reaches the user.
 * onMessageReceived hands Intercom pushes to the Intercom client, parses the rest into a launch
 * intent, passes mobile actions to MobileActionHandler and drops silent messages. Any other
 * message's intent is saved as a pending notification, then either passed to the lifecycle handler
 * when the app is visible or posted as a system notification. Static helpers keep a cache
 * directory of pending notification files, and onNewToken re-registers a refreshed token for the
 * stored user.
 */
package com.obmevia.sightplanmobile.fcm;

import app.di2.AppComponentImpl;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.facebook.imageutils.UiHelpers;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obmevia.sightplanmobile.AppAccess;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.RegistrationIntentService;
import com.obmevia.sightplanmobile.ObmeViaMobileApp;
import com.obmevia.sightplanmobile.applicationStart.SplashScreenActivity;
import com.obmevia.sightplanmobile.interfaces.ModalActivityResponder;

import app.mobileaction.MobileActionHandler;

import io.intercom.android.sdk.push.IntercomPushClient;

import java.io.File;
import java.util.Map;

import kotlin.io.path.MessageNotificationChannel;

import app.bindings.ActivityLifecycleHandler;

import org.json.JSONObject;

import app.text.StringUtils;

import timber.log.Timber;

import app.credentials.migration.UserCredentials;

import app.files2.ObmeViaUtils;

public class ObmeViaMessageHandler extends FirebaseMessagingService {
    /**
     * Created once per service instance and used to spot and hand off Intercom pushes before any
     * app-specific parsing.
     */
    public final IntercomPushClient intercomPushClient;


    public ObmeViaMessageHandler() {
        intercomPushClient = new IntercomPushClient();
    }

    /**
     * Deletes every file in the pending notifications directory. A null directory, or a null from
     * listFiles when the directory cannot be read, only logs. A file that cannot be deleted is
     * logged and the loop goes on with the rest.
     */
    public static void flushOldNotifications() {
        Timber.e("Flushing all old notifications...");
        File writeDir = getPendingNotificationsDir();

        if (writeDir == null) {
            Timber.e("Fail! No write directory returned.");
        } else {
            File[] notifications = writeDir.listFiles();
            if (notifications != null && notifications.length > 0) {
                Timber.v("[%s] notifications to delete...", notifications.length);
                for (File f : notifications) {
                    if (!f.delete()) {
                        Timber.e("Failed to delete previous notification!");
                    }
                }
            }
        }
    }

    /**
     * Uses a folder under the app cache directory and creates it with mkdir on first use; a single
     * level is enough because getCacheDir already exists. When creation fails it returns null
     * rather than throwing, so callers must check for null.
     */
    public static File getPendingNotificationsDir() {
        File cacheDir = ObmeViaMobileApp.appContext.getCacheDir();
        File writeDir = new File(cacheDir.getAbsolutePath() + "/pending_notifications");
        if (!writeDir.exists()) {
            if (!writeDir.mkdir()) {
                Timber.e("Could not create temporary notification directory. Will not be able to persist notifications.");
                return null;
            }
        }
        return writeDir;
    }

    @Override
    public final void onDeletedMessages() {
        super.onDeletedMessages();

        Timber.d("Firebase messages deleted! This means there were too many messages(>100) pending for the app at the time it connected to FCM or if the device"

                + "hasn't been connected to FCM for more than a month");
    }

    @Override
    public final void onMessageReceived(final RemoteMessage message) {
        Map<String, String> data = message.getData();

        if (data == null) {
            Timber.e("Data is null. Failed to show notification!");
            return;
        }

        // Intercom pushes end here, so none of the app-specific keys below are read for them.
        if (intercomPushClient.isIntercomPush(data)) {
            intercomPushClient.handlePush(getApplication(), data);
            return;
        }

        JSONObject spPayload = null;
        JSONObject spData = new JSONObject();
        String launchId = null;
        String launchType = null;
        String spBody = null;
        String spTitle = null;
        boolean spSilent = false;

        // Load SP data from the message
        try {
            if (data.get("spPayload") != null) {
                // The spPayload value must be a JSON object. Malformed JSON throws, and the
                // message is dropped without a notification.
                spPayload = new JSONObject(data.get("spPayload"));
            }

            if (data.get("spBody") != null) {
                spData.put("spBody", data.get("spBody"));
            }

            if (data.get("spTitle") != null) {
                spData.put("spTitle", data.get("spTitle"));
            } else {

                // spTitle is always filled, falling back to the app name resource, so the spTitle
                // check further down always succeeds.
                spData.put("spTitle", getResources().getString(R.string.app_name));
            }

            if (data.get("spSilent") != null) {
                spData.put("spSilent", data.get("spSilent"));
            }

        } catch (Exception e) {
            Timber.e(e, "Notification could not be parsed!");
            return;
        }

        Activity restingActivity = ActivityLifecycleHandler.getInstance().getCurrentActivity();
        ModalActivityResponder modalActivityResponder = null;

        // When the visible activity implements ModalActivityResponder, a tap reopens that
        // activity's class; otherwise it goes through the splash screen.
        if (restingActivity != null && restingActivity instanceof ModalActivityResponder) {
            modalActivityResponder = (ModalActivityResponder) restingActivity;
        }

        Intent i;
        if (modalActivityResponder != null) {
            i = new Intent(this, restingActivity.getClass());
        } else {
            i = new Intent(this, SplashScreenActivity.class);
        }

        try {
            // Each value read is copied into the intent extras for the launched activity and also
            // kept in a local for building the notification.
            if (spPayload != null && spPayload.has("launchId")) {
                launchId = spPayload.getString("launchId");
                i.putExtra("launchId", launchId);
                Timber.d("Got launchId - " + launchId);
            }

            if (spPayload != null && spPayload.has("launchType")) {
                launchType = spPayload.getString("launchType");
                i.putExtra("launchType", launchType);
                Timber.d("Got launchType - " + launchType);
            }

            if (spData.has("spBody")) {
                spBody = spData.getString("spBody");
                i.putExtra("spBody", spBody);
                Timber.d("Got spBody - " + spBody);
            }

            if (spData.has("spTitle")) {
                spTitle = spData.getString("spTitle");
                i.putExtra("spTitle", spTitle);
                Timber.d("Got spTitle - " + spTitle);
            }

            if (spData.has("spSilent")) {
                // Message data values are strings, and getBoolean accepts "true" or "false" in any
                // case. Any other text throws, and the catch below then drops the whole message.
                spSilent = spData.getBoolean("spSilent");
                Timber.d("Got spSilent - " + spSilent);
            }
        } catch (Exception e) {
            Timber.e("Notification data could not be parsed!");
            Timber.e(e, data.toString());
            return;
        }

        // Mobile actions go to MobileActionHandler with the raw payload and are neither saved nor
        // shown.
        if (UiHelpers.areEqual(launchType, "mobile-action")) {
            MobileActionHandler.INSTANCE.handleNotification(spPayload);
            return;
        }

        // Silent messages are only logged: nothing is saved and nothing is shown.
        if (spSilent) {
            Timber.d("Notification is silent..");
        } else {
            // If we are in the foreground just show a modal
            ActivityLifecycleHandler activityLifecycleHandler = ActivityLifecycleHandler.getInstance();
            // The app counts as visible only when more activities have been started than stopped
            // and more resumed than paused. For example, start 3, stop 2, resume 2, pause 2 fails
            // the second test and takes the background branch.
            if (activityLifecycleHandler.startCount > activityLifecycleHandler.stopCount
                    && ActivityLifecycleHandler.getInstance().resumeCount > ActivityLifecycleHandler.getInstance().pauseCount) {
                Timber.d("Application is visible; showing a dialogue!");
                // In the foreground no system notification is posted. The intent is saved and then
                // handed to the lifecycle handler's pending-notification handling.
                ObmeViaUtils.savePendingNotification(i);

                ActivityLifecycleHandler.getInstance().handlePendingNotification();


            } else {
                Timber.d("Application is NOT visible; forcing a launch to determine if we need to show a notification.");
                ObmeViaUtils.savePendingNotification(i);

                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if (notificationManager == null) {
                    Timber.e("No notification manager found. No notification can be shown.");
                } else {
                    // Channels exist only from API 26. Re-registering a channel that already
                    // exists does not reset the user's settings for it, so this runs on every
                    // message.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel channel = MessageNotificationChannel.create();
                        MessageNotificationChannel.enableVibration(channel);
                        notificationManager.createNotificationChannel(channel);
                    }

                    // The light blinks on for 1000 ms and off for 500 ms, and the notification is
                    // removed once tapped.
                    NotificationCompat.Builder builder
                            = new NotificationCompat.Builder(this, "obmevia_notification_channel")
                            .setTicker(spBody)
                            .setSmallIcon(R.drawable.notify_96x96)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setLights(Color.TRANSPARENT, 1000, 500 /* 0.5 seconds */)
                            .setContentTitle(spTitle)
                            .setContentText(spBody)
                            .setChannelId("obmevia_notification_channel")
                            .setAutoCancel(true);

                    // Request code 1000 is the same for every message, so FLAG_UPDATE_CURRENT
                    // replaces the extras of a matching existing PendingIntent with this
                    // message's. FLAG_IMMUTABLE is required for apps targeting API 31 and later.
                    builder.setContentIntent(PendingIntent.getActivity(this, 1000,
                            i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

                    // The tag and the fixed id together identify the notification, so a later
                    // message that yields the same tag replaces the earlier one instead of
                    // stacking.
                    notificationManager.notify(StringUtils.appendTwoStrings(new StringBuilder(), launchId, launchType), 16490496, builder.build());
                }
            }
        }
    }


    @Override
    public final void onNewToken(String refreshedToken) {
        final Context appContext = getApplicationContext();
        final UserCredentials storedCredentials = ((AppComponentImpl) AppAccess.getAppComponent(appContext)).getDatabase().delegate.loadCredentials();
        final String lastUserId = storedCredentials != null ? storedCredentials.getUserId() : null;

        if (storedCredentials != null && UiHelpers.hasText(lastUserId)) {
            final Intent registrationService = new Intent(this, RegistrationIntentService.class);
            registrationService.putExtra("GOOGLE_API_PROJECT_ID", "YOUR_GOOGLE_API_PROJECT_ID");
            registrationService.putExtra("isRegistering", true);
            registrationService.putExtra("currentUserId", lastUserId);
            registrationService.putExtra("FCM_TOKEN", refreshedToken);


            // Job id 1 must stay the same on every enqueueWork call for RegistrationIntentService,
            // because JobIntentService requires one consistent id per service class.
            JobIntentService.enqueueWork(ObmeViaMobileApp.appContext, RegistrationIntentService.class, 1, registrationService);
        } else {
            Timber.e("No user credentials or ID available");
        }
    }

}
