/*
 * Project model for tasks, created only through getById or getByDoc. Each of these builds the
 * project, parses its stored properties, and returns null when no document backs it. It always
 * reports itself as a project and never as a subtask, and it is saved under the same base key
 * "task" as plain tasks.
 */
package com.obmevia.sightplanlib.model.task

import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.BaseModel

class SPTaskProject : SPProject {
    private constructor(id: String?) : super(id) {
        parseDocument(documentProperties)
    }

    private constructor(doc: z_2?) : super(doc) {
        parseDocument(documentProperties)
    }

    override val isSubtask: Boolean get() {
        return false
    }

    override val isProject: Boolean get() {
        return true
    }

    override fun updateProperties(properties: MutableMap<String, Any?>) {
        super.updateProperties(properties)
        properties[BaseModel.BASE_KEY] = "task"
    }

    companion object {
        const val SP_TASK_PROJECT_TYPE = "task-project"
        fun getById(id: String?): SPTaskProject? {
            val project = SPTaskProject(id)
            return if (project.document == null) null else project
        }

        fun getByDoc(doc: z_2?): SPTaskProject? {
            val project = SPTaskProject(doc)
            return if (project.document == null) null else project
        }
    }
}
