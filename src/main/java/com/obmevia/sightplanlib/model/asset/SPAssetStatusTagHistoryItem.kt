/*
 * Record of one status tag entry in an asset's history, in which only exitDate can change. Moshi
 * maps the "table" and "tag" JSON keys to its fields. The tag table is looked up through
 * ModelProvider on each access. New items are built from a tag with the current time as entry
 * date.
 */
package com.obmevia.sightplanlib.model.asset

import app.media2.AppDate
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.misc.SPDeployment
import com.obmevia.sightplanlib.model.status.SPStatusTagTable
import com.squareup.moshi.Json

data class SPAssetStatusTagHistoryItem(
    val id: String?,
    @Json(name = "table") val tableId: String?,
    @Json(name = "tag") val tagId: String?,
    val state: String?,
    val entryDate: String?,
    var exitDate: String?,
    val deploymentId: String?,
    val completion: String?,
    val details: Map<String, Any?>?
) {

    // -- Convenience props
    //-----------------------------------------------------------------------------------

    /**
     * Associated table for this status tag, or null if not found.
     */
    val tagTable: SPStatusTagTable?
        get() {
            // The table is looked up again on each read, and the cast throws if the model found
            // for tableId is not a status tag table.
            return ModelProvider.modelForId(tableId) as SPStatusTagTable?
        }

    // -- Methods
    //-----------------------------------------------------------------------------------
    fun updateExitDate(previousItem: SPAssetStatusTagHistoryItem) {
        // Copies the other item's entry date, which may be null, into exitDate.
        exitDate = previousItem.entryDate
    }

    companion object {

        // -- Class methods
        //-----------------------------------------------------------------------------------
        /**
         * Creates new status tag history item from status tag
         */
        fun constructFromTag(statusTag: SPAssetStatusTag): SPAssetStatusTagHistoryItem {

            // Id, exit date, completion and details start null, while entryDate is the current
            // time in ISO form.
            return SPAssetStatusTagHistoryItem(
                id = null,
                tableId = statusTag.getSourceTagTableId(),
                tagId = statusTag.tagId,
                state = statusTag.state,
                entryDate = AppDate().formatIso(),
                exitDate = null,
                deploymentId = SPDeployment.appDeploymentId,
                completion = null,
                details = null
            )


        }

    }


}
