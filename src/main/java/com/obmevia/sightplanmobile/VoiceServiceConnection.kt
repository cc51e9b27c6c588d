/*
 * Stores the service from the bound binder in the shared holder, then, under the holder's lock,
 * runs each pending task with it and empties the queue; disconnection clears the stored service.
 */
package com.obmevia.sightplanmobile

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Looper
import app.media2.VoiceServiceBinder

class VoiceServiceConnection(
        val holder: VoiceServiceHolder) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        val mainLooper = Looper.getMainLooper()
        // Checked only when assertions are enabled.
        assert(Looper.myLooper() == mainLooper)
        val voiceService = (service as VoiceServiceBinder).service
        holder.voiceService = voiceService
        synchronized(holder) {
            holder.pendingTasks.forEach { pendingTask -> pendingTask.execute(voiceService!!) }
            holder.pendingTasks.clear()
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {
        holder.voiceService = null
    }
}
