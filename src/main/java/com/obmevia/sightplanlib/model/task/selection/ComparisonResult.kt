/*
 * Holds one comparison record as a data class whose fields are all nullable, with the item's
 * earlier completion wrapped in PriorItemCompletion and tag status kept as raw maps; the companion
 * constants are the string keys named after those fields.
 */
package com.obmevia.sightplanlib.model.task.selection

data class ComparisonResult(val idOfCurrent: String?,
                            val category: String?,
                            val completedAt: String?,
                            val completedBy: String?,
                            val completion: PriorItemCompletion?,
                            val subcategory: String?,
                            val priorTaskId: String?,
                            val place: String?,
                            val workspace: String?,
                            val tagStatus: List<Map<String, Any>>?
) {
    companion object {
        const val CATEGORY = "category"
        const val COMPLETED_AT = "completedAt"
        const val COMPLETED_BY = "completedBy"
        const val COMPLETION = "completion"
        const val PLACE = "place"
        const val PRIOR_TASK_ID = "priorTaskId"
        /**
         * Its spelling uses a capital C, unlike the subcategory property, so code that reads or
         * writes this field by key must use this constant rather than the property name.
         */
        const val SUBCATEGORY = "subCategory"
        const val TAG_STATUS = "tagStatus"
        const val WORKSPACE = "workspace"
    }
}
