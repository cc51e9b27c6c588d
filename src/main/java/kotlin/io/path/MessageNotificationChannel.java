package kotlin.io.path;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The notification channel that ObmeViaMessageHandler posts push messages on (API 26 and up).
 */
public final class MessageNotificationChannel {

    private MessageNotificationChannel() {
    }

    /** The channel, under the id the message handler's notifications use. */
    public static NotificationChannel create() {
        return new NotificationChannel("obmevia_notification_channel", "Notifications", NotificationManager.IMPORTANCE_DEFAULT);
    }

    /** Lets the channel's notifications vibrate. */
    public static void enableVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }
}
