/*
 * Abstract project model that adds child task ids, resident options, rapid-mode flags and
 * prior-selection settings to a progress item. parseDocument fills these from the stored property
 * map after the superclass has parsed it, and updateProperties writes part of them back. The tasks
 * id list drives two operations. orphan flags this project and each listed task and returns them
 * together. updateTaskStatistics sets completionPercent from how many listed tasks carry a
 * completedAt value.
 */
package com.obmevia.sightplanlib.model.task

import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.ModelFactory
import com.obmevia.sightplanlib.model.attachment.factories.safeCastBoolean
import com.obmevia.sightplanlib.model.attachment.factories.safeCastString
import com.obmevia.sightplanlib.model.task.selection.SolsaNoSettings
import com.obmevia.sightplanlib.model.task.selection.PriorUserSelection
import com.obmevia.sightplanlib.model.user.SPUser
import kotlin.math.floor

abstract class SPProject : SPProgressItem {

    companion object {
        const val SUBTYPE = "subType"
        private const val PROJECT_GROUPS = "projectGroups"
        private const val REQUIRE_RESIDENTS = "askForResidentsOnClose"

        private const val INITIAL_TASK_TYPE = "initialTaskType"
        private const val INITIAL_TASK = "initialTask"
        private const val TASKS = "tasks"
        private const val COMPLETED_AT = "completedAt"
        const val MOBILE_DEFAULT_TO_RAPID_MODE = "mobileDefaultToRapidMode"
        private const val MOBILE_DISPLAY_RAPID_LONG_PRESS = "mobileDisableRapidLongPress"
        private const val RESIDENTS = "residents"
        private const val INCLUDE_RESIDENTS = "includeResidents"
        private const val PRIOR_DOC = "solsaNo"
        private const val PRIOR_DOC_USER_SELECTION = "solsaNoUserSelection"
    }

    /**
     * A stored type string wins. Only if it is absent or not a String does this fall back to the
     * type of initialTask.
     */
    fun initialTaskType(): String? {
        return documentProperties[INITIAL_TASK_TYPE] as? String
            ?: initialTask?.type
    }

    var subType: String? = null
    private var initialTask: SPTask? = null
    var tasks: List<String>? = null
    var projectGroups: List<String>? = null
    var defaultToRapidMode: Boolean = false
    var disableRapidLongPress: Boolean = false
    var residents: List<String>? = null
    var includeResidents: Boolean = false
        private set
    var requireResidents: Boolean = false
        private set
    var solsaNoSettings: SolsaNoSettings? = null
        private set
    var priorUserSelection: PriorUserSelection? = null
        private set

    constructor() : super()
    constructor(id: String?) : super(id)
    constructor(doc: z_2?) : super(doc)

    // Falls back to the sub type when no workspace id is set.
    override fun workSpaceIdOrFallback(stored: String?): String? = stored ?: subType

    override fun parseDocument(properties: Map<String, Any?>) {
        super.parseDocument(properties)
        subType = safeCastString(properties[SUBTYPE])
        // The safe cast checks only that the value is a List, not its element types, so null
        // entries are filtered out wherever the ids are used.
        tasks = properties[TASKS] as? List<String>
        projectGroups = properties[PROJECT_GROUPS] as? List<String>
        defaultToRapidMode = safeCastBoolean(properties[MOBILE_DEFAULT_TO_RAPID_MODE])
        disableRapidLongPress = safeCastBoolean(properties[MOBILE_DISPLAY_RAPID_LONG_PRESS])

        // This runs after the superclass parse, so name is never null or empty once parseDocument
        // returns.
        if (name.isNullOrEmpty()) {
            name = "Untitled Task (m)"
        }

        // A missing or malformed entry is passed as is to the factory methods, which may then
        // leave these settings null.
        solsaNoSettings = SolsaNoSettings.getFromMap(properties[PRIOR_DOC])
        priorUserSelection = PriorUserSelection.getFromMap(properties[PRIOR_DOC_USER_SELECTION] as? Map<String, Any>)
        residents = properties[RESIDENTS] as? List<String>
        includeResidents = safeCastBoolean(properties[INCLUDE_RESIDENTS])
        requireResidents = safeCastBoolean(properties[REQUIRE_RESIDENTS])
    }

    /**
     * This returns null when no orphaning is needed. Otherwise this project comes first, followed
     * by every listed task, and each of them has orphanedFromSeries set.
     */
    override fun orphan(): MutableList<SPProgressItem>? {
        if (!needsToOrphan()) {
            return null
        }

        orphanedFromSeries = true
        // A project with no tasks is still flagged above and comes back alone in the list.
        if (tasks.isNullOrEmpty()) {
            return mutableListOf(this)
        }

        var orphanedItems: MutableList<SPProgressItem> = mutableListOf()
        tasks?.filterNotNull()?.forEach { docId ->
            (ModelFactory.modelForDocumentId(docId) as SPTask).run {
                this.orphanedFromSeries = true
                orphanedItems.add(this)
            }
        }

        var newItems: MutableList<SPProgressItem> = mutableListOf()
        newItems.add(this)
        newItems.addAll(orphanedItems)
        return newItems
    }

    /**
     * This counts every entry, including any null ids that the completion loop skips.
     */
    fun totalTasks() = tasks?.size ?: 0

    /**
     * With null or empty tasks this returns at once and leaves completionPercent unchanged.
     */
    fun updateTaskStatistics(currentUser: SPUser?) {
        tasks.isNullOrEmpty().also {
            if (it) return
        }

        var completedTasks = 0
        tasks?.filterNotNull()?.forEach { taskId ->
            val task = BaseModel.database.i(taskId)
            // A task counts as completed only when its lookup yields a non-null completedAt; a
            // null lookup result is not counted.
            if (task?.o()?.get(COMPLETED_AT) != null) {
                completedTasks++
            }
        }

        // The percentage is floored. For example, 3 of 7 gives 3/7*100 = 42.86, which becomes 42.
        // The zero guard keeps the division from ever seeing an empty count.
        val progress = if (totalTasks() != 0) {
            floor((completedTasks.toFloat() / totalTasks() * 100.0)).toInt()
        } else {
            0
        }
        // The field is written only when the value differs, so an unchanged percentage causes no
        // assignment.
        if (completionPercent != progress) {
            completionPercent = progress
        }
    }

    override fun updateProperties(properties: MutableMap<String, Any?>) {
        super.updateProperties(properties)
        initialTask?.run { properties[INITIAL_TASK] = docId() }
        properties[TASKS] = tasks
        // When these settings are null, an empty map is stored instead of null.
        properties[PRIOR_DOC] = solsaNoSettings?.toMap() ?: HashMap<String, Any>()
        properties[PRIOR_DOC_USER_SELECTION] = priorUserSelection?.toMap() ?: HashMap<String, Any>()
        properties[RESIDENTS] = residents
        properties[INCLUDE_RESIDENTS] = includeResidents
    }
}
