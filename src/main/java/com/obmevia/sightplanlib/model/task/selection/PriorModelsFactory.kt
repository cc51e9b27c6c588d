package com.obmevia.sightplanlib.model.task.selection

class PriorModelsFactory {

    @Suppress("UNCHECKED_CAST")
    private fun getObtaRenItemMap(
        priorSummary: SPPriorSummary,
        isSubtask: Boolean,
        subtaskId: String? = null,
    ): Map<String, Any?> {
        // Subtask items take their fields from the matching subtask comparison.
        val comparison = getComparisonForId(priorSummary, isSubtask, subtaskId)
        return mapOf(
            "name" to priorSummary.name,
            "solsaNoId" to priorSummary.solsaNoId,
            "residents" to priorSummary.residents,
            "locationRoot" to priorSummary.locationRoot?.docId(),
            "place" to comparison?.place,
            "category" to comparison?.category,
            "subCategory" to comparison?.subcategory,
            "workspace" to comparison?.workspace,
            "completedAt" to comparison?.completedAt,
            "completedBy" to comparison?.completedBy,
            "tagStatus" to comparison?.tagStatus,
        )
    }

    private fun getComparisonForId(
        priorSummary: SPPriorSummary,
        isSubtask: Boolean,
        subtaskId: String? = null,
    ): ComparisonResult? {
        // First comparison whose idOfCurrent equals subtaskId wins; a null subtaskId matches a
        // comparison with a null idOfCurrent.
        return if (isSubtask) priorSummary.tComparisons?.find { it.idOfCurrent == subtaskId }
        else priorSummary.pComparison
    }

    /**
     * makes a ObtaRenItem which resembles an SPProgressItem derived from the SPPriorSummary
     *
     * If attempting to create a subtask based item when the prior task doesn't have that id, it will return null
     */
    fun priorSummaryToObtaRenItem(priorSummary: SPPriorSummary, isSubtask: Boolean, subtaskId: String? = null): ObtaRenItem? {

        // Only subtask items can be refused; a project item is built even when pComparison is
        // null.
        if (isSubtask && priorSummary.tComparisons?.find { it.idOfCurrent == subtaskId } == null) return null

        val obtaRenItem = ObtaRenItem(getObtaRenItemMap(priorSummary, isSubtask, subtaskId), isSubtask)
        // Completion is read from the same comparison that supplied the map fields.
        obtaRenItem.priorItemCompletion = if (isSubtask)
            (priorSummary.tComparisons?.find { it.idOfCurrent == subtaskId })?.completion
        else priorSummary.pComparison?.completion
        return obtaRenItem
    }


    /**
     * expects a list of comparisons with subtasks
     */
    fun projectTaskComparisonsToObtaRenItems(priorSummary: SPPriorSummary, taskComparisons: List<ComparisonResult>):
            List<Pair<String, ObtaRenItem>> {
        // Output keeps input order, and every item is marked as a subtask.
        return taskComparisons.map {
            val item = ObtaRenItem(getObtaRenItemMap(priorSummary, true, it.idOfCurrent), true)
            item.priorItemCompletion = it.completion

            val key = it.idOfCurrent
            // Comparisons without idOfCurrent are dropped because they cannot be keyed.
            if (key == null) null
            else Pair(key, item)
        }.filterNotNull()
    }

    /**
     * A comparisonResult built from a map, with the given idOfCurrent
     */
    fun comparisonResultFromMap(idOfCurrent: String?, map: Map<String, Any?>): ComparisonResult {
        // Casts throw ClassCastException on wrongly typed values; a missing completion becomes an
        // empty map, and "priorTaskId" feeds priorTaskId.
        return ComparisonResult(
        idOfCurrent,
        map["category"] as String?,
        map["completedAt"] as String?,
        map["completedBy"] as String?,
        PriorItemCompletion((map["completion"] as Map<String, Any>?) ?: mapOf()),
        map["subCategory"] as String?,
        priorTaskId = map["priorTaskId"] as String?,
        place = map["place"] as String?,
        workspace = map["workspace"] as String?,
        tagStatus = map["tagStatus"] as List<Map<String, Any>>?
    )
    }


}
