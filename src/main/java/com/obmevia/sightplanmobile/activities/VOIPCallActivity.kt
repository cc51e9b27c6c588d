package com.obmevia.sightplanmobile.activities

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView

import app.display.AudioRoute
import app.voice.WebSocketCallState

import com.obmevia.sightplanlib.util.VoiceService
import com.obmevia.sightplanlib.util.ui.ActionBarActivityBase
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R

import java.util.UUID

/**
 * The screen of an ongoing voice call: its state, mute, hang up and the choice of audio route
 * (earpiece, speaker, and a headset or Bluetooth device while one is connected). It follows the
 * call through the voice service's call events and closes when the call is over.
 */
class VOIPCallActivity : ActionBarActivityBase(), VoiceService.Observer {

    /**
     * The routes the call's audio can take now; the one in use is first.
     */
    @JvmField
    val availableAudioRoutes: ArrayList<AudioRoute> = arrayListOf(AudioRoute.Earpiece, AudioRoute.Speaker)

    /**
     * The id of the call shown, once the voice service has reported it.
     */
    @JvmField
    var callId: UUID? = null

    private lateinit var statusText: TextView
    private lateinit var muteButton: ImageButton
    private lateinit var audioRouteButton: ImageButton

    private val headsetReceiver = DeviceStateReceiver(this, 0)
    private val bluetoothReceiver = DeviceStateReceiver(this, 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.voip_call_activity)
        statusText = findViewById(R.id.call_status_text)
        muteButton = findViewById(R.id.mute_button)
        audioRouteButton = findViewById(R.id.audio_route_button)

        audioRouteButton.setOnClickListener(CallClickListener(this, 0))
        findViewById<ImageButton>(R.id.end_call_button).setOnClickListener(CallClickListener(this, 1))
        muteButton.setOnClickListener(CallClickListener(this, 2))
        updateAudioRouteIcon(AudioRoute.Earpiece)
    }

    override fun onStart() {
        super.onStart()
        registerReceiver(headsetReceiver, IntentFilter(Intent.ACTION_HEADSET_PLUG))
        val bluetoothFilter = IntentFilter(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
        bluetoothFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        registerReceiver(bluetoothReceiver, bluetoothFilter)
        // Observe the voice service, then show the call as it is now.
        AppAccess.dispatchVoiceTask(VoiceTaskRunner(this, 8))
        AppAccess.dispatchVoiceTask(VoiceTaskRunner(this, 1))
    }

    override fun onStop() {
        AppAccess.dispatchVoiceTask(VoiceTaskRunner(this, 0))
        unregisterReceiver(headsetReceiver)
        unregisterReceiver(bluetoothReceiver)
        super.onStop()
    }

    /**
     * Shows the call; no call means it is over, and the screen closes.
     */
    fun showCallState(state: WebSocketCallState?) {
        runOnUiThread {
            if (state == null) {
                finish()
            } else {
                callId = state.requestId
                statusText.text = state.state
                muteButton.isSelected = state.muted
            }
        }
    }

    /**
     * Shows the route the call's audio takes.
     */
    fun updateAudioRouteIcon(route: AudioRoute) {
        audioRouteButton.setImageResource(
            when (AudioRouteMapping.`$SwitchMap$audio$AudioRoute`[route.ordinal]) {
                1 -> R.drawable.ic_audio_route_bluetooth
                2 -> R.drawable.ic_audio_route_headset
                3 -> R.drawable.ic_audio_route_speaker
                else -> R.drawable.ic_audio_route_earpiece
            }
        )
    }

    // Every call event refreshes the screen from the voice service.
    override fun onCallUpdated(callId: UUID) = refresh()

    override fun onCallRinging(callId: UUID) = refresh()

    override fun onCallConnected(callId: UUID) = refresh()

    override fun onCallReconnecting(callId: UUID, e: com.twilio.voice.CallException) = refresh()

    override fun onCallReconnected(callId: UUID) = refresh()

    override fun onCallFailed(callId: UUID, e: com.twilio.voice.CallException) = refresh()

    override fun onCallDisconnected(callId: UUID, e: com.twilio.voice.CallException?) = refresh()

    override fun onCallCancelled(callId: UUID) = refresh()

    private fun refresh() {
        AppAccess.dispatchVoiceTask(VoiceTaskRunner(this, 1))
    }
}
