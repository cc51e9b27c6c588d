/*
 * Keeps one device's notification choices for a user as a saved document. A fresh instance from
 * the public constructor gets defaults. getByDoc and getById load and parse a stored document and
 * return null when none exists. parseDocument fills the fields from the properties map, and
 * updateProperties writes them back through the superclass hooks. buildId joins a user id with
 * this device's UUID, so the id differs for each user and device pair.
 */
package com.obmevia.sightplanlib.model.user

import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.BooleanAttributes
import com.obmevia.sightplanlib.model.ModelFactory
import com.obmevia.sightplanlib.model.SavableModel
import com.obmevia.sightplanlib.model.attachment.factories.safeCastString
import com.obmevia.sightplanlib.model.misc.SPDeployment
import com.obmevia.sightplanlib.util.Device
import app.media2.AppDate
import timber.log.Timber

class SPDeviceNotificationPreference : SavableModel {

    /**
     * Set by setUser or resolved from the stored "user" id during parsing; updateProperties saves
     * its document id and name.
     */
    private var user : SPUser? = null

    /**
     * Read from storage, but saving writes user?.name rather than this field.
     */
    var userName: String? = null
    var deviceType: String? = null
    var deviceToken: String? = null
    var deviceInfo: String? = null
    var osVersion: String? = null
    var deviceFriendlyName: String? = null
    var lastUpdated: AppDate? = null
    var typeID : String? = null
    var vendorID : String? = null

    var urgentAssignments : Boolean? = null
    var assignedToMe : Boolean? = null
    var assigneeTeam : Boolean? = null
    var pastDueTasks : Boolean? = null
    /**
     * Stays null until parsed or defaulted; written as-is on save.
     */
    var assigneeCommentAdded = null as Boolean?
    var assigneeTaskRated: Boolean? = null
    var silentPresenceRequest: Boolean? = null
    var residentCallback: Boolean? = null // stored under "callbackRequestedFromResident"
    var onCall: Boolean? = null // stored under "onCallNotice"
    var taskReminders: Boolean? = null
    companion object {
        /**
         * Null when the superclass leaves document unset for the given doc.
         */
        fun getByDoc(doc: z_2?): SPDeviceNotificationPreference? {
            val result =  SPDeviceNotificationPreference(doc)
            return if (result.document == null) null else result
        }
        @JvmStatic
        fun getById(id: String?): SPDeviceNotificationPreference? {
            val result =  SPDeviceNotificationPreference(id)
            if (result.document == null) Timber.d("DeviceNotificationPreference: document is null")
            return if (result.document == null) null else result
        }

        @JvmStatic
        fun buildId(userId: String): String {
            // Example: userId "u1" gives "spdevicenotificationpreferences:u1:" followed by this
            // device's UUID.
            return "spdevicenotificationpreferences:" + userId +":" + Device.getUUID()
        }

        @JvmStatic
        fun buildId(user : SPUser): String {
            // Same format as the string overload, taking the id from the user's document property
            // b; throws if the user has no document.
            return "spdevicenotificationpreferences:" + user.document!!.b + ":" + Device.getUUID()
        }

    }

    /**
     * Applies defaults only; lastUpdated stays null and must be set before saving, because
     * updateProperties dereferences it with !!.
     */
    constructor(id: String, notUsed: Boolean) : super(id, notUsed) {
        setDefaultValues()
    }

    private constructor(documentId: String?) : super(documentId) {
        parseDocument(documentProperties)
    }

    private constructor(doc: z_2?) : super(doc) {
        parseDocument(documentProperties)
    }

    fun setUser(_user: SPUser?) {
        Timber.d("DeviceNotificationPreference: Setting user to %s", _user)
        user = _user
    }

    /**
     * Every boolean preference starts true, while deviceToken, lastUpdated and user stay null.
     */
    private fun setDefaultValues() {
        deviceType = SPDeployment.appDeploymentId
        deviceFriendlyName = Device.getFriendlyDeviceName()
        urgentAssignments = true
        assignedToMe = true
        assigneeTeam = true
        pastDueTasks = true

        assigneeCommentAdded = true
        assigneeTaskRated = true
        silentPresenceRequest = true
        residentCallback = true
        onCall = true

        taskReminders = true

        typeID = "device-notification-preferences"
    }

    override fun parseDocument(properties : Map<String, Any?>) {
        super.parseDocument(properties)

        assigneeCommentAdded = BooleanAttributes.getBooleanAttribute(properties, "assigneeCommentAdded")
        assigneeTaskRated = BooleanAttributes.getBooleanAttribute(properties, "assigneeTaskRated")
        silentPresenceRequest = BooleanAttributes.getBooleanAttribute(properties, "silentPresenceRequest")

        // A missing "onCallNotice" key becomes true. The other booleans take whatever
        // getBooleanAttribute returns for an absent key.
        if(properties["onCallNotice"]==null){
            Timber.w("OnCall missing on [%s]; defaulting to 'true'", document?.b)
            onCall = true
        } else {
            onCall = BooleanAttributes.getBooleanAttribute(properties, "onCallNotice")
        }
        taskReminders = BooleanAttributes.getBooleanAttribute(properties, "taskReminders")

        deviceType = safeCastString(properties["deviceType"])
        deviceToken = safeCastString(properties["deviceToken"])
        deviceFriendlyName = safeCastString(properties["deviceFriendlyName"])
        // safeCastString may yield null here, which is passed straight to parseDate.
        lastUpdated = AppDate.parseDate(safeCastString(properties["lastUpdated"]))

        urgentAssignments = BooleanAttributes.getBooleanAttribute(properties, "urgentAssignments")
        assignedToMe = BooleanAttributes.getBooleanAttribute(properties, "assignedToMe")
        assigneeTeam = BooleanAttributes.getBooleanAttribute(properties, "assigneeTeam")

        pastDueTasks = BooleanAttributes.getBooleanAttribute(properties, "pastDueTasks")
        residentCallback = BooleanAttributes.getBooleanAttribute(properties, "callbackRequestedFromResident")

        typeID = safeCastString(properties["type"])
        userName = safeCastString(properties["userName"])
        vendorID = safeCastString(properties["vendorID"])
        deviceInfo = safeCastString(properties["deviceInfo"])
        osVersion = safeCastString(properties["osVersion"])

        // Only an SPUser result is kept; any other model type, or none, leaves user null.
        val me = ModelFactory.modelForDocumentId(safeCastString(properties["user"]))
        user = when(me) {
            is SPUser -> me
            else -> null
        }
    }

    override fun updateProperties(properties : MutableMap<String, Any?>) {
        super.updateProperties(properties)

        properties["assigneeCommentAdded"] = assigneeCommentAdded
        properties["assigneeTaskRated"] = assigneeTaskRated
        properties["silentPresenceRequest"] = silentPresenceRequest
        properties["urgentAssignments"] = urgentAssignments
        properties["assignedToMe"] = assignedToMe
        properties["assigneeTeam"] = assigneeTeam
        properties["pastDueTasks"] = pastDueTasks
        properties["onCallNotice"] = onCall
        properties["taskReminders"] = taskReminders
        properties["callbackRequestedFromResident"] = residentCallback
        // Replaced with the current deployment id on every save, whatever was parsed.
        deviceType = SPDeployment.appDeploymentId
        properties["deviceType"] = deviceType
        properties["deviceToken"] = deviceToken
        properties["deviceFriendlyName"] = deviceFriendlyName
        properties["lastUpdated"] = lastUpdated!!.formatIso()
        properties["type"] = typeID
        Timber.d("DeviceNotificationPreference: updating properties with user obj %s", user)
        // A null user writes null under both "user" and "userName".
        properties["user"] = user?.let { it.document!!.b }
        properties["userName"] = user?.name
        properties["vendorID"] = vendorID

        // OS version and device info are refreshed from the running device on each save, so stored
        // values describe the last device state seen.
        osVersion = Device.getOsVersion()

        deviceInfo = Device.getDeviceInfoString()
        properties["deviceInfo"] = deviceInfo
        properties["osVersion"] = osVersion
    }
}
