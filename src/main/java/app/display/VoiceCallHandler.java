/*
 * Bridges voice-call events to Android telecom. The constructor registers a phone account served
 * by VoiceConnectionService. Each callback that acts looks up that call's Connection by UUID and
 * marks it active or disconnected. onDisconnectRequested and onDisconnected share the
 * disconnectRequested set, so a hang-up flagged beforehand is reported as local and an unannounced
 * one as remote. Callbacks for ringing, acceptance, rejection, reconnection and quality warnings
 * do nothing.
 */
package app.display;

import android.content.ComponentName;
import android.content.Context;
import android.telecom.DisconnectCause;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import com.obmevia.sightplanlib.util.VoiceService;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.util.VoiceConnectionService;
import com.twilio.voice.CallException;
import com.twilio.voice.ConnectOptions;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public final class VoiceCallHandler implements VoiceService.Observer {
    public final Context context;
    /**
     * Holds the UUIDs of calls whose hang-up came through onDisconnectRequested; an entry is
     * removed when a disconnect without an exception reports it.
     */
    public final HashSet disconnectRequested = new HashSet();
    public final PhoneAccountHandle phoneAccountHandle;

    public VoiceCallHandler(Context context) {
        this.context = context.getApplicationContext();
        String string = this.context.getString(R.string.voice_call_handler_string);
        // The same resource string is both the handle's id and the account's label, and the
        // application context keeps the handle from holding an activity.
        this.phoneAccountHandle = new PhoneAccountHandle(new ComponentName(this.context, VoiceConnectionService.class), string);

        ((TelecomManager) this.context.getSystemService(Context.TELECOM_SERVICE)).registerPhoneAccount(new PhoneAccount.Builder(this.phoneAccountHandle, string).setCapabilities(2).setCapabilities(2048).build());
    }

    @Override
    public final void onRinging(UUID uuid) {
    }

    @Override
    public final void onOutgoingCall(UUID uuid, ConnectOptions connectOptions) {
        // requireNonNull throws a NullPointerException when the connect params have no "To" entry,
        // so no call is placed without a destination.
        VoiceConnectionService.placeCall(this.context, uuid, Objects.requireNonNull(connectOptions.getParams().get("To")), this.phoneAccountHandle);
    }

    // Locally requested hang-ups end as LOCAL, others as REMOTE; an exception means ERROR
    @Override
    public final void onDisconnected(UUID uuid, CallException callException) {
        if (callException == null) {
            if (this.disconnectRequested.contains(uuid)) {
                // Removing the UUID after use stops the set from keeping finished calls; a later
                // clean disconnect for the same UUID would then count as remote.
                VoiceConnectionService.getConnection(uuid).setDisconnected(new DisconnectCause(2));
                this.disconnectRequested.remove(uuid);
                return;
            }
            VoiceConnectionService.getConnection(uuid).setDisconnected(new DisconnectCause(3));
            return;
        }
        VoiceConnectionService.getConnection(uuid).setDisconnected(new DisconnectCause(1, callException.getMessage()));
    }

    @Override
    public final void onCallQualityWarningsChanged(UUID uuid, Set currentWarnings, Set previousWarnings) {
    }

    @Override
    public final void onConnected(UUID uuid) {
        VoiceConnectionService.getConnection(uuid).setActive();
    }

    @Override
    public final void onReconnected(UUID uuid) {
    }

    @Override
    public final void onCallAccepted(UUID uuid) {
    }

    @Override
    public final void onConnectFailure(UUID uuid, CallException callException) {
        // A failed connection ends the same way as a disconnect that carries an exception: with an
        // error cause and the exception's message.
        VoiceConnectionService.getConnection(uuid).setDisconnected(new DisconnectCause(1, callException.getMessage()));
    }

    @Override
    public final void onReconnecting(UUID uuid, CallException callException) {
    }

    @Override
    public final void onDisconnectRequested(UUID uuid) {
        this.disconnectRequested.add(uuid);
    }

    @Override
    public final void onCallRejected(UUID uuid) {
    }
}
