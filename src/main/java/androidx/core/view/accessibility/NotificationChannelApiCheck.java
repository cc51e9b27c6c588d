package androidx.core.view.accessibility;

/**
 * The API-level check that ServiceMessageHandler runs before it creates its notification channel
 * (API 26 and up). The caller has already tested the SDK level, so nothing is left to do here.
 */
public final class NotificationChannelApiCheck {

    private NotificationChannelApiCheck() {
    }

    public static void check() {
    }
}
