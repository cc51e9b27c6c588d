package app.voice

import app.media2.ActiveCall
import java.util.UUID

/**
 * A snapshot of the active voice call for the call screen: its id (requestId), the call it
 * places, the call's state name and whether the microphone is muted.
 */
data class WebSocketCallState(
    val requestId: UUID,
    val activeCall: ActiveCall?,
    val state: String,
    val muted: Boolean
)
