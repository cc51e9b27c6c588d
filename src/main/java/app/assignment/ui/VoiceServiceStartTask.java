/*
 * Starts an outgoing voice call inside the voice service and moves the service to the foreground
 * with a call notification. The connect result is wrapped with the pending call in a CallState.
 * That state is stored in the service's callStates map under a fresh random UUID, and the same id
 * is handed to every registered observer. Nothing happens when the service is null or its call
 * session already has an active call.
 */
package app.assignment.ui;

import android.app.Notification;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import app.media2.ActiveCall;
import app.media2.CallState;
import app.media2.Priority;

import com.obmevia.sightplanlib.util.VoiceService;
import com.obmevia.sightplanmobile.ObmeViaMobileApp;
import com.obmevia.sightplanmobile.R;
import com.twilio.voice.Call;
import com.twilio.voice.ConnectOptions;
import com.twilio.voice.Voice;

import java.util.Random;
import java.util.UUID;

public final class VoiceServiceStartTask implements ObmeViaMobileApp.VoiceServiceTask {
    public final ConnectOptions connectOptions;
    public final ActiveCall pendingCall;
    
    public VoiceServiceStartTask(ConnectOptions connectOptions, ActiveCall pendingCall) {
        this.connectOptions = connectOptions;
        this.pendingCall = pendingCall;
    }
    
    @Override
    public final void execute(VoiceService voiceService) {
        if (voiceService != null && voiceService.getCallSession().activeCall == null) {
            UUID callId = UUID.randomUUID();
            Call call = Voice.connect(voiceService, connectOptions, voiceService.callListener);
            CallState callState = new CallState(call, pendingCall);
            voiceService.callStates.put(callId, callState);
            // elapsedRealtime counts from boot and does not move when the wall clock is changed.
            callState.startTime = SystemClock.elapsedRealtime();
            // Priority is fixed at LOW here, so the low-importance channel is always the one
            // chosen below.
            Priority priority = Priority.LOW;
            // The generator is seeded with the current time in milliseconds. The loop redraws only
            // on 0, so any other int, negatives included, is accepted.
            Random random = new Random(System.currentTimeMillis());
            int notificationId;
            // A foreground notification id must not be 0
            do {
                notificationId = random.nextInt();
            } while (notificationId == 0);
            String channelId = priority == Priority.LOW
                ? "notification-channel-low-importance"
                : "notification-channel-high-importance";
            // The id is kept on the call state and is the same id passed to the foreground start
            // below.
            callState.notificationId = notificationId;
            Notification notification = new NotificationCompat.Builder(voiceService, channelId)
                .setSmallIcon(R.drawable.task_detail_row_mapper_action_icon_image)
                .setContentTitle(voiceService.getApplicationContext().getString(R.string.voice_service_start_task))
                .setContentText(voiceService.getString(R.string.voice_service_start_task_set_content_text, callState.activeCall.callee.getDisplayName()))
                .setCategory("call")
                .setAutoCancel(false)
                .build();
            int id = callState.notificationId;
            // On Android 11 (API 30) and later, the service is started through ServiceCompat with
            // the microphone foreground type; older releases use the plain startForeground call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ServiceCompat.startForeground(voiceService, id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
            } else {
                voiceService.startForeground(id, notification);
            }
            // Observers are told only after the foreground start, and each receives the new call
            // id and the connect options.
            for (VoiceService.Observer observer : voiceService.observers) {
                observer.onCallStarted(callId, connectOptions);
            }
        }
    }
}
