package com.obmevia.sightplanlib.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.display.VoiceCallHandler;
import app.media2.ActiveCall;
import app.media2.CallState;
import app.media2.VoiceServiceBinder;
import app.voice.WebSocketCallState;

import com.twilio.voice.Call;
import com.twilio.voice.CallException;
import com.twilio.voice.ConnectOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The bound service that holds the app's voice calls. Calls are started by the tasks handed to
 * ObmeViaMobileApp.dispatchVoiceTask; every call event is passed to the observers and to the
 * call listeners, keyed by the id the call was stored under.
 */
public class VoiceService extends Service {

    /**
     * Call events. The two sets of names stand for the same events (ringing = call ringing, outgoing
     * call = call connecting, ...); an observer overrides whichever it uses, and the other name
     * reaches it through the defaults.
     */
    public interface Observer {
        default void onCallStarted(UUID callId, ConnectOptions options) {
            onCallConnecting(callId, options);
        }

        default void onCallConnecting(UUID callId, ConnectOptions options) {
            onOutgoingCall(callId, options);
        }

        default void onOutgoingCall(UUID callId, ConnectOptions options) {
        }

        default void onCallRinging(UUID callId) {
            onRinging(callId);
        }

        default void onRinging(UUID callId) {
        }

        default void onCallConnected(UUID callId) {
            onConnected(callId);
        }

        default void onConnected(UUID callId) {
        }

        default void onCallAnswered(UUID callId) {
            onCallAccepted(callId);
        }

        default void onCallAccepted(UUID callId) {
        }

        default void onCallReconnecting(UUID callId, CallException e) {
            onReconnecting(callId, e);
        }

        default void onReconnecting(UUID callId, CallException e) {
        }

        default void onCallReconnected(UUID callId) {
            onReconnected(callId);
        }

        default void onReconnected(UUID callId) {
        }

        default void onCallFailed(UUID callId, CallException e) {
            onConnectFailure(callId, e);
        }

        default void onConnectFailure(UUID callId, CallException e) {
        }

        default void onCallDisconnected(UUID callId, @Nullable CallException e) {
            onDisconnected(callId, e);
        }

        default void onDisconnected(UUID callId, @Nullable CallException e) {
        }

        default void onCallCancelled(UUID callId) {
            onDisconnectRequested(callId);
        }

        default void onDisconnectRequested(UUID callId) {
        }

        default void onCallRejected(UUID callId) {
        }

        default void onCallQualityWarningsChanged(UUID callId, Set currentWarnings, Set previousWarnings) {
        }

        default void onCallUpdated(UUID callId) {
        }
    }

    /** The active call, if any. */
    public static final class CallSession {
        @Nullable
        public final ActiveCall activeCall;
        @Nullable
        public final UUID callId;

        CallSession(@Nullable UUID callId, @Nullable ActiveCall activeCall) {
            this.callId = callId;
            this.activeCall = activeCall;
        }
    }

    public final ArrayList<Observer> observers = new ArrayList<>();
    public final ArrayList<Observer> callListeners = new ArrayList<>();

    /** Call states by call id; calls and callStates are the same map. */
    public final HashMap<UUID, CallState> callStates = new HashMap<>();
    public final HashMap<UUID, CallState> calls = callStates;

    /** Play the app's own ringback tone instead of the network's. */
    public boolean customRingback;

    /** Hands the SDK's events for any call of this service on to the observers. */
    public final Call.Listener callListener = new Call.Listener() {
        @Override
        public void onConnectFailure(Call call, CallException e) {
            UUID id = idOf(call);
            if (id == null) return;
            callStates.remove(id);
            for (Observer o : everyObserver()) o.onCallFailed(id, e);
            stopIfIdle();
        }

        @Override
        public void onRinging(Call call) {
            UUID id = idOf(call);
            if (id == null) return;
            for (Observer o : everyObserver()) o.onCallRinging(id);
        }

        @Override
        public void onConnected(Call call) {
            UUID id = idOf(call);
            if (id == null) return;
            for (Observer o : everyObserver()) o.onCallConnected(id);
        }

        @Override
        public void onReconnecting(Call call, CallException e) {
            UUID id = idOf(call);
            if (id == null) return;
            for (Observer o : everyObserver()) o.onCallReconnecting(id, e);
        }

        @Override
        public void onReconnected(Call call) {
            UUID id = idOf(call);
            if (id == null) return;
            for (Observer o : everyObserver()) o.onCallReconnected(id);
        }

        @Override
        public void onDisconnected(Call call, @Nullable CallException e) {
            UUID id = idOf(call);
            if (id == null) return;
            callStates.remove(id);
            for (Observer o : everyObserver()) o.onCallDisconnected(id, e);
            stopIfIdle();
        }

        @Override
        public void onCallQualityWarningsChanged(Call call, Set currentWarnings, Set previousWarnings) {
            UUID id = idOf(call);
            if (id == null) return;
            for (Observer o : everyObserver()) o.onCallQualityWarningsChanged(id, currentWarnings, previousWarnings);
        }
    };

    @Nullable
    private UUID idOf(Call call) {
        for (Map.Entry<UUID, CallState> entry : callStates.entrySet()) {
            if (entry.getValue().call == call) {
                return entry.getKey();
            }
        }
        return null;
    }

    private ArrayList<Observer> everyObserver() {
        ArrayList<Observer> all = new ArrayList<>(observers);
        for (Observer listener : callListeners) {
            if (!all.contains(listener)) all.add(listener);
        }
        return all;
    }

    private void stopIfIdle() {
        if (callStates.isEmpty()) {
            stopForeground(true);
        }
    }

    /** The first call still held, or no call. */
    public CallSession getCallSession() {
        for (Map.Entry<UUID, CallState> entry : callStates.entrySet()) {
            return new CallSession(entry.getKey(), entry.getValue().eventHandler);
        }
        return new CallSession(null, null);
    }

    /** A snapshot of the active call for the UI, or null when there is none. */
    @Nullable
    public WebSocketCallState getCallState() {
        for (Map.Entry<UUID, CallState> entry : callStates.entrySet()) {
            CallState callState = entry.getValue();
            return new WebSocketCallState(entry.getKey(), callState.eventHandler, callState.call.getState().name(),
                    callState.call.isMuted());
        }
        return null;
    }

    /** Ends the call with this id (the disconnect request of the call UI). */
    public void handleCall(UUID callId) {
        endCall(callId);
    }

    public void endCall(UUID callId) {
        CallState callState = callStates.get(callId);
        if (callState != null) {
            for (Observer o : everyObserver()) o.onCallCancelled(callId);
            callState.call.disconnect();
        }
    }

    public void hangUp(UUID callId) {
        endCall(callId);
    }

    /** Outgoing calls need no answer; an answer only tells the observers the call was taken. */
    public void answer(UUID callId) {
        if (callStates.containsKey(callId)) {
            for (Observer o : everyObserver()) o.onCallAnswered(callId);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The calls reach the phone system through their telecom connections.
        observers.add(new VoiceCallHandler(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new VoiceServiceBinder(this, intent);
    }

    @Override
    public void onDestroy() {
        for (UUID callId : new ArrayList<>(callStates.keySet())) {
            CallState callState = callStates.remove(callId);
            callState.call.disconnect();
            for (Observer o : everyObserver()) o.onCallDisconnected(callId, null);
        }
        callStates.clear();
        super.onDestroy();
    }
}
