package com.obmevia.sightplanmobile.util

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.telecom.CallAudioState
import android.telecom.Connection
import android.telecom.ConnectionRequest
import android.telecom.ConnectionService
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager

import app.display.AudioRoute
import app.display.ShortcutInfoUtil
import app.display.VoiceServiceAction

import com.obmevia.sightplanmobile.AppAccess

import timber.log.Timber

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Puts the app's voice calls into the system's call handling: each call gets a telecom
 * connection, which the call events of VoiceService (relayed by VoiceCallHandler) move through
 * dialing, active and disconnected. Hanging up from the system's call screen ends the voice call.
 */
class VoiceConnectionService : ConnectionService() {

    override fun onCreateOutgoingConnection(
        connectionManagerPhoneAccount: PhoneAccountHandle?,
        request: ConnectionRequest
    ): Connection {
        val callId = request.extras?.getString(EXTRA_CALL_ID)?.let { UUID.fromString(it) } ?: UUID.randomUUID()
        val connection = VoiceConnection(callId)
        connection.setAddress(request.address, TelecomManager.PRESENTATION_ALLOWED)
        connection.connectionCapabilities = Connection.CAPABILITY_MUTE
        // A self-managed connection: the app shows its own call screen (VOIPCallActivity).
        ShortcutInfoUtil.applyDefaultConnectionProperties(connection)
        connection.setDialing()
        connections[callId] = connection
        return connection
    }

    override fun onCreateOutgoingConnectionFailed(
        connectionManagerPhoneAccount: PhoneAccountHandle?,
        request: ConnectionRequest
    ) {
        Timber.e("The system refused the outgoing voice call connection")
    }

    /**
     * The telecom side of one voice call.
     */
    class VoiceConnection(private val callId: UUID) : Connection() {

        override fun onDisconnect() {
            AppAccess.dispatchVoiceTask(VoiceServiceAction(callId, 0))
        }

        override fun onAnswer() {
            AppAccess.dispatchVoiceTask(VoiceServiceAction(callId, 2))
        }

        override fun onAbort() = onDisconnect()

        override fun onStateChanged(state: Int) {
            if (state == STATE_DISCONNECTED) {
                connections.remove(callId)
                destroy()
            }
        }
    }

    companion object {
        private const val EXTRA_CALL_ID = "com.obmevia.sightplanmobile.VOICE_CALL_ID"

        private val connections = ConcurrentHashMap<UUID, Connection>()

        /**
         * Asks the system to place an outgoing call to [to] through this app's phone account.
         */
        @JvmStatic
        fun placeCall(context: Context, callId: UUID, to: String, phoneAccountHandle: PhoneAccountHandle) {
            val callExtras = Bundle()
            callExtras.putString(EXTRA_CALL_ID, callId.toString())
            val extras = Bundle()
            extras.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, phoneAccountHandle)
            extras.putBundle(TelecomManager.EXTRA_OUTGOING_CALL_EXTRAS, callExtras)
            val telecomManager = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
            try {
                telecomManager.placeCall(Uri.fromParts(PhoneAccount.SCHEME_TEL, to, null), extras)
            } catch (e: SecurityException) {
                Timber.e(e, "Not allowed to place the voice call")
            }
        }

        /**
         * The connection of a call, or null once it has ended.
         */
        @JvmStatic
        fun getConnection(callId: UUID): Connection? = connections[callId]

        /**
         * Sends the call's audio to the chosen route.
         */
        @JvmStatic
        fun selectAudioDevice(callId: UUID, route: AudioRoute) {
            val connection = connections[callId] ?: return
            connection.setAudioRoute(
                when (route) {
                    AudioRoute.Speaker -> CallAudioState.ROUTE_SPEAKER
                    AudioRoute.Headset -> CallAudioState.ROUTE_WIRED_HEADSET
                    AudioRoute.Bluetooth -> CallAudioState.ROUTE_BLUETOOTH
                    AudioRoute.Earpiece -> CallAudioState.ROUTE_EARPIECE
                }
            )
        }
    }
}
