/*
 * Abstract base for saved models that can be completed and reopened, keeping created and completed
 * stamps plus an ordered list of completion steps whose last entry is the current one.
 * parseDocument loads those stamps and steps from stored properties and updateProperties writes
 * them back under the same keys. handleCompletionSave runs one database batch that saves the
 * completion, its attachments, the updated step, the item and a change log, in that order.
 * handleUncompletionSave clears the completion stamps, reopens the step and saves in a batch
 * through runUncompletionSave. Subclasses supply the default step, the change-log hooks and the
 * complete and uncomplete entry points.
 */
package com.obmevia.sightplanlib.model.completions

import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.SavableModel
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.safeCastString
import com.obmevia.sightplanlib.model.completions.completionFlow.CompletionSaveResult
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.task.ItemCompletionStep
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.user.SPUser
import app.database2.DatabaseManager
import app.media2.AppDate

abstract class SPCompletableItem : SavableModel {
    abstract val completionDocumentationType: DocumentationType
    abstract val parent: String?
    abstract val completionType: String
    abstract val completion: SPItemCompletion?
    abstract val location: SPLocation?
    abstract fun defaultCompletionStep(): ItemCompletionStep
    abstract fun complete(properties: Map<String, Any?>): CompletionSaveResult
    abstract fun uncomplete(properties: Map<String, Any?>)
    abstract fun createCompletionChangeLog(completionInfo: Map<String, Any?>, completion: SPItemCompletion, completionStep: ItemCompletionStep)
    abstract fun createUncompleteChangeLog(reopenInfo: Map<String, Any?>, completion: SPItemCompletion, completionStep: ItemCompletionStep)
    abstract fun requiresReopenConfirmation(): Boolean
    /**
     * Set from the inherited creationDate in the no-argument constructor and replaced by
     * parseDocument when loading.
     */
    var createdAt: AppDate? = null
    var createdBy: SPUser? = null
    /**
     * The only field isComplete checks; cleared on reopen and copied from the step on completion.
     */
    var completedAt: AppDate? = null
    var completedBy: SPUser? = null
    /**
     * Constructors seed the default step, parseDocument replaces it with any stored steps, and
     * updateProperties writes every entry back.
     */
    private val completionSteps: MutableList<ItemCompletionStep> = ArrayList()

    /**
     * Throws on the first factory whose save reports failure, so inside handleCompletionSave's
     * batch block the step update, item save and change log after it are not reached. docId() and
     * type are force-unwrapped before the list is checked, so both must be non-null even when
     * there is nothing to save.
     */
    private fun saveAttachments(attachmentFactoriesToSave: List<AttachmentFactory>?) {
        val attachmentInfoInstance = AttachmentFactory.AttachmentInfo(
            docId()!!,
            parent, type!!
        )
        // A null or empty list saves nothing.
        if (attachmentFactoriesToSave?.isNotEmpty() == true) {
            for (attachmentFactory in attachmentFactoriesToSave) {
                if (!attachmentFactory.saveAttachmentsWithAttachmentInfo(attachmentInfoInstance)) throw Exception("Unable to save attachments. Backing out.")
            }
        }
    }

    /**
     * Last element of the step list; null only when no step has been seeded or parsed in, as after
     * the id constructor with no stored steps.
     */
    val currentCompletionStep: ItemCompletionStep?
        get() {
            return if (completionSteps.isEmpty()) null else completionSteps[completionSteps.size - 1]
        }

    /** The current step, for callers that ask for it as a function. */
    @JvmName("currentCompletionStepOrNull")
    fun getCurrentCompletionStep(): ItemCompletionStep? = currentCompletionStep

    /**
     * Depends only on completedAt, not on completedBy or on the steps.
     */
    fun isComplete(): Boolean {
        return (completedAt != null)
    }

    /**
     * New-item path: stamps createdAt from creationDate, which must be non-null here, then seeds
     * the subclass's default step; any exception from defaultCompletionStep is rethrown as
     * IllegalStateException.
     */
    constructor() : super() {
        createdAt = AppDate(creationDate!!.time)
        if (completionSteps.isNotEmpty()) throw IllegalStateException("Cannot set a default step for a model that has already been instantiated.")
        try {
            completionSteps.add(defaultCompletionStep())
        } catch (ex: Exception) {
            throw IllegalStateException("Did not return a default completion step.")
        }
    }

    /**
     * Unlike the other two constructors, this one seeds no default step, so the list stays empty
     * unless stored steps are parsed in.
     */
    constructor(id: String?) : super(id)
    /**
     * Seeds the default step like the no-argument constructor but leaves createdAt to
     * parseDocument.
     */
    constructor(doc: z_2?) : super(doc) {
        if (completionSteps.isNotEmpty()) throw IllegalStateException("Cannot set a default step for a model that has already been instantiated.")
        try {
            completionSteps.add(defaultCompletionStep())
        } catch (ex: Exception) {
            throw IllegalStateException("Did not return a default completion step.")
        }
    }

    override fun parseDocument(props: Map<String, Any?>) {
        super.parseDocument(props)

        createdAt = AppDate.parseDate(props[CREATED_AT] as? String)
        // createdBy is looked up only when the stored value is a string, while completedBy below
        // is looked up for any non-null value and cast to String.
        createdBy = if (props[CREATED_BY].safeCastString() != null) SPUser.getById((props[CREATED_BY] as String?)!!) else null
        completedAt = AppDate.parseDate(props[COMPLETED_AT] as? String)
        completedBy = if (props[COMPLETED_BY] != null) SPUser.getById((props[COMPLETED_BY] as String?)!!) else null

        run {
            val steps: MutableList<Map<String, Any>?>? = props[COMPLETION_STEPS] as MutableList<Map<String, Any>?>?
            if (steps != null) {
                val parsedSteps: ArrayList<ItemCompletionStep> = ArrayList()
                // Each stored map becomes one ItemCompletionStep, kept in stored order.
                for (step in steps) run {
                    parsedSteps.add(ItemCompletionStep(step))
                }
                // A stored empty list keeps the default step; two stored steps replace the single
                // default one, leaving the second as the current step.
                if (parsedSteps.isNotEmpty()) completionSteps.clear()
                completionSteps.addAll(parsedSteps)
            }
        }
    }

    /**
     * createdAt and createdBy are written only when set, so a null leaves any existing value in
     * props; the completion pair is written as null when unset, so a reopened item clears its
     * stored completion. Users are stored as their document's b value.
     */
    override fun updateProperties(props: MutableMap<String, Any?>) {
        super.updateProperties(props)

        if (createdAt != null) props[CREATED_AT] = createdAt!!.formatIso()
        if (createdBy != null) props[CREATED_BY] = createdBy!!.document?.b
        if (completedAt != null) props[COMPLETED_AT] = completedAt!!.formatIso() else props[COMPLETED_AT] = null
        if (completedBy != null) props[COMPLETED_BY] = completedBy!!.document?.b else props[COMPLETED_BY] = null

        // An empty step list writes nothing, leaving any stored steps in props as they were.
        if (!completionSteps.isEmpty()) {
            val stepsProps = ArrayList<Any?>()
            for (step in completionSteps) stepsProps.add(step.properties)
            props[COMPLETION_STEPS] = stepsProps
        }
    }

    fun handleUncompletionSave(reopenInfo: Map<String, Any?>, stepToSave: ItemCompletionStep, completionToSave: SPItemCompletion): Boolean {
        // Without an SPUser under this key the method returns false before changing any state.
        val currentUser = reopenInfo[COMPLETION_INFO_CURRENT_USER] as? SPUser
        if (currentUser == null) {
            modelLogger.e("Can not uncomplete document; no current user set! [%s-%s]", javaClass.simpleName, document!!.b)
            return false
        }

        // These in-memory changes come before the batch, so the item save inside it writes
        // completedAt and completedBy as null.
        completedAt = null
        completedBy = null

        stepToSave.type = null
        stepToSave.uncomplete(currentUser)

        completionToSave.lastReopenedAt = AppDate()
        completionToSave.lastReopenedBy = currentUser

        return DatabaseManager.getInstance().runBatch {
            runUncompletionSave(completionToSave, this, reopenInfo, stepToSave)
        }
    }

    /**
     * The completion is saved before attachments are saved and before the step reads from it; the
     * item's completedAt and completedBy are copied from the updated step before save() so they
     * are persisted, and the change log comes last, after both documents are saved.
     */
    fun handleCompletionSave(completionInfo: Map<String, Any?>, stepToSave: ItemCompletionStep, completionToSave: SPItemCompletion, attachmentFactoriesToSave: List<AttachmentFactory>): Boolean {
        return DatabaseManager.getInstance().runBatch {
            completionToSave.save()
            saveAttachments(attachmentFactoriesToSave)

            stepToSave.update(completionToSave)
            completedAt = stepToSave.completedAt
            completedBy = stepToSave.completion.createdBy
            save()

            createCompletionChangeLog(completionInfo, completionToSave, stepToSave)
        }
    }

    companion object {
        /** The reopen batch: the completion, then the item, then the reopen change log. */
        @JvmStatic
        fun runUncompletionSave(completion: SPItemCompletion, item: SPCompletableItem, reopenInfo: Map<String, Any?>, step: ItemCompletionStep) {
            completion.save()
            item.save()

            item.createUncompleteChangeLog(reopenInfo, completion, step)
        }

        /**
         * Stored property keys shared by parseDocument and updateProperties.
         */
        private const val CREATED_AT: String = "createdAt"
        @JvmStatic
        val CREATED_BY: String = "createdBy"
        const val COMPLETED_AT = "completedAt"
        private const val COMPLETED_BY = "completedBy"
        private const val COMPLETION_STEPS = "completionSteps"

        /**
         * Keys into the completionInfo and reopenInfo maps passed to the save handlers and
         * change-log hooks; of these, only the current-user key is read in this class.
         */
        @JvmStatic
        val COMPLETION_INFO_TYPE: String = "completionType"
        @JvmStatic
        val COMPLETION_INFO_DOC_ID: String = "completionId"
        @JvmStatic
        val COMPLETION_INFO_CURRENT_USER: String = "SP_CURRENT_USER_DOC_ID"
        @JvmStatic
        val COMPLETION_INFO_META: String = "completionMeta"
        @JvmStatic
        val COMPLETION_INFO_COMMENT: String = "comment"
        @JvmStatic
        val COMPLETION_INFO_IMAGE_ATTACHMENTS: String = "imageAttachments"
    }
}
