/*
 * Base model for tasks stored as documents, where a task may belong to a parent project through
 * its parent id. Reading `parent` resolves that id through the model provider on each access.
 * `orphan` hands the work to the parent project when there is one, and otherwise detaches the task
 * itself. Parsing reads the parent id from the properties map, and saving writes the resolved
 * parent's document id together with the base key "task".
 */
package com.obmevia.sightplanlib.model.task

import app.media2.AppDate
import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.attachment.factories.safeCastString

abstract class SPTask : SPProgressItem {
    private var _parent: SPProject? = null
    var parentId: String? = null
        private set

    // region Lifecycle
    constructor(typeValue: String, notUsed: Any?) {
        this.type = typeValue
        createdAt = AppDate()
        createDefaultCompletionStep()
    }

    constructor(doc: z_2?) : super(doc)

    constructor(id: String?) : super(id)

    // endregion
    // region Parent
    val parent: SPProject?
        get() {
            // While parentId is set, the lookup runs again on every read. If the lookup fails or
            // returns something other than a project, the error is logged and the result is null.
            parentId?.let {
                try {
                    val p = ModelProvider.modelForId(it)
                    _parent = p as SPProject
                } catch (e: Exception) {
                    _parent = null
                    modelLogger.e("Failed to get task parent")
                }
            }
            return _parent
        }

    override val isSubtask: Boolean get() {
        return parentId != null
    }

    override fun orphan(): List<SPProgressItem>? {
        if (!needsToOrphan()) {
            return null
        }
        // A task with a parent orphans the whole parent project and returns that result instead of
        // orphaning itself.
        parent?.let { return it.orphan() }
        if (parent == null) {
            parent?.let { return it.orphan() }
        }
        // Without a parent, only this task is marked as orphaned from its series and returned.
        orphanedFromSeries = true
        return arrayListOf(this)
    }

    // endregion
    // region Overrides
    override val isProject: Boolean get() {
        return false
    }

    // endregion
    // region Parsing
    override fun parseDocument(properties: Map<String, Any?>) {
        super.parseDocument(properties)
        // parentId is set only here, and isSubtask depends on whether it is set.
        parentId = safeCastString(properties[PARENT])
    }

    override fun updateProperties(properties: MutableMap<String, Any?>) {
        super.updateProperties(properties)
        // The parent key comes from the resolved parent, so a parentId whose project cannot be
        // loaded is not written here.
        parent?.let {
            properties[PARENT] = it.docId()
        }
        properties[BaseModel.BASE_KEY] = "task"
    }
    // endregion

    companion object {
        const val PARENT = "parent"
    }
}
