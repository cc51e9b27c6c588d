/*
 * Reads database-compaction settings from a stored document, taking them from a nested map under
 * the platform key. Missing values get defaults and large ones are capped, so later code sees -1
 * for an unset interval or depth and always has a cutoff date.
 */
package com.obmevia.sightplanlib.model.misc.ops

import app.media2.AppDate
import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.attachment.factories.safeCastInteger
import com.obmevia.sightplanlib.model.attachment.factories.safeCastString
import org.joda.time.DateTime

/**
 * Database-compaction knobs.
 */
class SPCompactionOptions : BaseModel {

    private var compactionInterval: Int? = null
    private var compactUntil: DateTime? = null
    private var maxRevisionDepth: Int? = null

    private constructor(id: String) : super(id) { parseDocument(documentProperties) }
    private constructor(doc: z_2) : super(doc) { parseDocument(documentProperties) }

    override fun parseDocument(properties: Map<String, Any?>) {
        super.parseDocument(properties)
        type = safeCastString(properties[BaseModel.TYPE])
        // Only the map under the platform key is read; if it is absent, every field falls through
        // to the defaults below.
        @Suppress("UNCHECKED_CAST")
        val map = properties[PLATFORM] as Map<Any, Any>?
        if (map != null) {
            compactionInterval = safeCastInteger(map[INTERVAL])
            safeCastString(map[UNTIL])?.let {
                compactUntil = AppDate.parseZonedDateTime(it)
            }
            maxRevisionDepth = safeCastInteger(map[REV_DEPTH])
        }
        // Copying to a local lets the when branches smart-cast; 5000 is capped to 2880, while 100
        // or a negative value stays unchanged.
        val interval = compactionInterval
        when {
            interval == null -> compactionInterval = -1
            interval > 2880  -> compactionInterval = 2880
        }
        val depth = maxRevisionDepth
        // Depth follows the same rule, so 35 becomes 20.
        when {
            depth == null -> maxRevisionDepth = -1
            depth > 20    -> maxRevisionDepth = 20
        }
        // Without a stored date, the cutoff is one day before the current time.
        if (compactUntil == null) {
            compactUntil = DateTime.now().minusDays(1)
        }
    }

    companion object {
        const val COMPACTION_OPTIONS_TYPE = "type"

        private const val PLATFORM   = "android"
        private const val INTERVAL   = "compactionInterval"
        private const val UNTIL      = "compactUntil"
        private const val REV_DEPTH  = "maxRevisionDepth"

        fun getByDoc(doc: z_2): SPCompactionOptions? {
            val opts = SPCompactionOptions(doc)
            return if (opts.document == null) null else opts
        }

        fun getById(id: String): SPCompactionOptions? {
            val opts = SPCompactionOptions(id)
            return if (opts.document == null) null else opts
        }
    }
}
