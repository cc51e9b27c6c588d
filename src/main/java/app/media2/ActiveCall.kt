package app.media2

import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.misc.PhoneNumber
import com.obmevia.sightplanlib.model.user.SPUser

/**
 * A call from one user to another about a task or project at a location: who calls whom, the
 * number picked, and how the call is placed (masked, dispatched, bridged, direct).
 */
class ActiveCall(
    @JvmField val fromUser: SPUser,
    @JvmField val toUser: SPUser,
    @JvmField val location: SPLocation,
    @JvmField val progressItemId: String?,
    @JvmField val progressItemType: String?,
    @JvmField val fromUserMaskNumber: Boolean,
    @JvmField val shouldBeDispatched: Boolean
) {
    /** The user called. */
    @JvmField val callee: SPUser = toUser
    @JvmField val user: SPUser = toUser

    /** The number picked for the callee. */
    lateinit var phoneNumber: PhoneNumber

    @JvmField var ivrCallerId: String? = null
    @JvmField var ivrPreferredCallbackNumber: String? = null
    @JvmField var shouldBeBridged: Boolean = false
    @JvmField var bridgeNumber: String? = null
    @JvmField var isDirectCall: Boolean = true
    @JvmField var dialed: Boolean = false

    var directCaller: Boolean
        get() = isDirectCall
        set(value) { isDirectCall = value }
    val directCall: Boolean
        get() = isDirectCall
    var useBridge: Boolean
        get() = shouldBeBridged
        set(value) { shouldBeBridged = value }

    /** A dispatched call may be bridged through the server. */
    val bridgeAllowed: Boolean
        get() = shouldBeDispatched

    val toPhoneNumber: PhoneNumber
        get() = phoneNumber

    /** The raw number to dial, or null before one is picked. */
    val numberToCall: String?
        get() = if (this::phoneNumber.isInitialized) phoneNumber.rawNumber else null

    val number: String?
        get() = numberToCall
}
