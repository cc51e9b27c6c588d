/*
 * Shares binding state with its connection: the current service or null, and a task queue the
 * connection drains on connect.
 */
package com.obmevia.sightplanmobile

import com.obmevia.sightplanlib.util.VoiceService

class VoiceServiceHolder(context: ObmeViaMobileApp) {
    val app: ObmeViaMobileApp = context
    val connection: VoiceServiceConnection = VoiceServiceConnection(this)
    var voiceService: VoiceService? = null
    val pendingTasks: MutableList<ObmeViaMobileApp.VoiceServiceTask>

    init {
        pendingTasks = ArrayList()
    }

}
