/*
 * Wraps a stored deployment record as a model. Each private constructor lets the base class load
 * the record by id or from a document object, then copies its properties into typed fields through
 * parseDocument. When a serverId resolves to a stored document, a second SPDeployment is built for
 * it, so linked deployments load together. The companion's getByDoc and getById return null when
 * no document backs the model, and init fills the shared appDeploymentId.
 */
package com.obmevia.sightplanlib.model.misc

import app.buildinfo.AppBuildConfig
import app.database2.DatabaseManager
import app.media2.AppDate
import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.attachment.factories.safeCastString

class SPDeployment : BaseModel {

    var publishedAt: AppDate? = null
    var retiredAt   : AppDate? = null
    var productName : String? = null
    var platform    : String? = null
    var environment : String? = null
    var clientIds   : List<*>? = null

    var productVersion   : String? = null
    var apiURL           : String? = null
    var syncServerURL    : String? = null
    var databaseURL      : String? = null
    var databaseBucket   : String? = null
    var releaseNotes     : Map<*,*>? = null
    var serverId         : String? = null
    var serverDeployment : SPDeployment? = null

    var gitBranch     : String? = null
    var gitRepository : String? = null
    var gitRevision   : String? = null
    var gitTag        : String? = null

    /**
     * Parsing runs right after the base constructor, so every field is filled by the time the
     * object exists; outside code reaches these constructors only through getById or getByDoc.
     */
    private constructor(id: String?) : super(id) { parseDocument(documentProperties) }
    private constructor(doc: z_2?) : super(doc) { parseDocument(documentProperties) }

    override fun parseDocument(properties: Map<String, Any?>) {
        super.parseDocument(properties)
        publishedAt = AppDate.parseDate(safeCastString(properties["publishedAt"]))
        retiredAt   = AppDate.parseDate(safeCastString(properties["retiredAt"]))
        productName = safeCastString(properties["productName"])
        platform    = safeCastString(properties["platform"])
        environment = safeCastString(properties["environment"])

        productVersion   = safeCastString(properties["productVersion"])
        apiURL           = safeCastString(properties["apiURL"])
        syncServerURL    = safeCastString(properties["syncServerURL"])
        databaseURL      = safeCastString(properties["databaseURL"])
        databaseBucket   = safeCastString(properties["databaseBucket"])
        gitBranch     = safeCastString(properties["gitBranch"])
        gitRepository = safeCastString(properties["gitRepository"])
        gitRevision   = safeCastString(properties["gitRevision"])
        gitTag        = safeCastString(properties["gitTag"])

        serverId = safeCastString(properties["serverId"])
        // The nested deployment is created only when the database returns a document for this id;
        // it reads its own serverId the same way, so a chain of linked records is followed.
        serverId?.let { id ->
            DatabaseManager.getInstance().getDocument(id)?.let {
                serverDeployment = SPDeployment(id)
            }
        }

        // A missing key leaves these fields null, while a value of another type makes the cast
        // throw ClassCastException.
        clientIds    = properties["clientIds"] as List<*>?
        releaseNotes = properties["releaseNotes"] as Map<*, *>?
    }

    companion object {
        const val TYPE = "deployment"

        // Set once at startup via `init`.
        @JvmField
        var appDeploymentId: String? = null

        // The deployment id is built from the build's constant values.
        @JvmStatic
        fun init(buildConfigClass: AppBuildConfig) {
            appDeploymentId = String.format(
                "%s:%s.%s",
                "sightwalk:android:production",
                "4.45.2",
                1783
            )
        }

        @JvmStatic
        fun getByDoc(doc: z_2?): SPDeployment? {
            val deployment = SPDeployment(doc)
            // A missing document still produces a constructed object, so this null check is what
            // tells callers nothing was found.
            return if (deployment.document == null) null else deployment
        }

        fun getById(id: String?): SPDeployment? {
            val deployment = SPDeployment(id)
            return if (deployment.document == null) null else deployment
        }
    }
}
