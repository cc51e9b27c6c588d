/*
 * Works out and publishes the display state of a prior-summary section for a progress item, which
 * is either a project or a subtask whose project is its parent. The companion helpers resolve that
 * owning project, build the key of its summary document, and decide whether a summary is missing
 * or stale. publishState looks up the item named by itemId and pushes Disabled, Pending,
 * NotSelected or a ProgressSummary onto stateSubject. changed feeds publishState with the first
 * row of a live query result. buildRows separately turns a prior item into Epoxy rows. itemId must
 * name a model that exists before either method runs, because the lookup is cast to SPProgressItem
 * with no null allowed.
 */
package app.solsano.models

import com.airbnb.epoxy.StringAttributeData
import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View

import app.costs.list.CompletionCostEntryConverter
import app.database2.DatabaseManager
import app.files2.ObmeViaUtils
import app.model.ConfigurableWrapper
import app.models.UserAvatarFactory
import app.rows.BaseRowItem
import app.ui.ringimage.RingStyle

import com.airbnb.epoxy.EpoxyModel
import com.couchbase.lite.ListenerToken
import com.couchbase.lite.f0_2 as QueryChange
import com.couchbase.lite.QueryChangeListener
import com.couchbase.lite.q0
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.SPProject
import com.obmevia.sightplanlib.model.task.SPTask
import com.obmevia.sightplanlib.model.task.selection.ObtaRenItem
import com.obmevia.sightplanlib.model.task.selection.SPPriorSummary
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanlib.model.user.UserNameHelper
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.peopleSection.listItemBuilders.DisplayableUserProfileViewAttachmentHelper

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject

import org.joda.time.format.DateTimeFormat

class PriorSummarySection(
        rowSectionKey: String,
        val context: Context,
        database: DatabaseManager,
        val completionCostTransformer: CompletionCostEntryConverter,
        val onRowClick: ((String?) -> Unit)?,
        val onSectionClick: ((View) -> Unit)?
) : BaseRowItem(rowSectionKey), QueryChangeListener {
    companion object {
        /**
         * Returns true in two cases: a prior project is selected but no summary is stored under
         * the project's key, or solsaNoId differs from the stored summary's. For example, "b"
         * against a stored "a" gives true, and "b" with no stored summary also gives true, since
         * null != "b".
         */
        fun shouldRefreshSummary(item: SPProgressItem?, solsaNoId: String?): Boolean {
            val projectId = if (item == null) {
                null
            } else if (!item.isSubtask) {
                item.docId()
            } else {
                ModelProvider.modelForId((item as SPTask).parentId)?.docId()
            }
            // The summary is read again here from the project key, so it may not be the summary a
            // caller already holds. The safe cast yields null when the model is missing or has
            // another type.
            val summary = ModelProvider.modelForId(priorSummaryKey(projectId)) as? SPPriorSummary

            if (hasPriorProject(item) && summary == null) return true

            // Without a solsaNoId there is nothing to compare, so an existing summary is kept.
            return solsaNoId?.let { it != summary?.solsaNoId } ?: false
        }

        // Key of the prior summary document for a project
        fun priorSummaryKey(projectId: String?) : String? {
            val actualProjectId = projectId ?: return null
            // An empty id is treated like null, so no bare "prior-doc-summary:" key is ever
            // produced.
            if (actualProjectId.isEmpty()) return null

            // For example, projectId "p1" gives the key "prior-doc-summary:p1".
            return "prior-doc-summary:${actualProjectId}"
        }

        /**
         * Copies every argument onto a new summary item model, wrapping the label and details in
         * StringAttributeData. Each row passes its own modelId, because Epoxy tells models apart
         * by id.
         */
        fun buildRow(
                modelId: String?,
                label: String?,
                details: CharSequence?,
                onRowClick: View.OnClickListener?,
                detailsInfoIcon: Int?,
                profileImage: RingStyle?,
                isDarkThemed: Boolean
        ): AnnotatedPrideZaSummaryItemViewModel {
            return AnnotatedPrideZaSummaryItemViewModel().also {
                it.setModelId(modelId)
                it.rowDescription = StringAttributeData(label)
                it.details = StringAttributeData(details)
                it.detailsInfoIcon = detailsInfoIcon
                it.profileImage = profileImage
                it.isDarkThemed = isDarkThemed
                it.onRowClickListener = onRowClick
            }
        }

        fun hasPriorProject(item: SPProgressItem?): Boolean {
            if (item == null) return false

            // Negated: true only when the prior selection holds a non-empty projectId. A subtask
            // whose parent is not found has no prior project.
            return !when (item.isSubtask) {
                true -> {
                    // A subtask's prior selection is read from its parent project. If the parent
                    // is not an SPProject, the safe cast gives null and the result is false.
                    val project = ModelProvider.modelForId((item as SPTask).parentId) as? SPProject

                    project?.priorUserSelection?.projectId.isNullOrEmpty()
                }
                // A non-subtask is cast straight to SPProject, and this throws a
                // ClassCastException if it is any other type.
                false -> (item as SPProject).priorUserSelection?.projectId.isNullOrEmpty()
            }
        }

        /**
         * Resolves the project the same way as hasPriorProject. A missing project, missing
         * settings or a null flag all count as disabled.
         */
        fun isSolsaNoEnabled(item: SPProgressItem) = if (item.isSubtask) {
            val project = ModelProvider.modelForId((item as SPTask).parentId) as? SPProject

            project?.solsaNoSettings?.enabled ?: false
        } else {
            (item as SPProject).solsaNoSettings?.enabled ?: false
        }
    }

    var query: q0? = null
    var listenerToken: ListenerToken? = null
    var itemId: String? = null
    var disposable: Disposable? = null

    /**
     * Being a BehaviorSubject, it replays the latest published state to each new subscriber.
     */
    val stateSubject: BehaviorSubject<ProgressRowBase> = BehaviorSubject.create()

    /**
     * Checks come in a fixed order: disabled wins first, then a null summary gives Pending or
     * NotSelected, depending on whether a prior project is selected. Otherwise the state is
     * Pending when shouldRefreshSummary judges the stored summary stale, and a ProgressSummary of
     * the given summary when it does not.
     */
    fun publishState(summary: SPPriorSummary?, solsaNoId: String?) {
        val item = ModelProvider.modelForId(itemId) as SPProgressItem

        return if (summary == null) {
            if (!isSolsaNoEnabled(item)) stateSubject.onNext(PrideZaState.Disabled)
            else {
                if (hasPriorProject(item)) {
                    stateSubject.onNext(PrideZaState.Pending)
                } else {
                    stateSubject.onNext(PrideZaState.NotSelected)
                }
            }
        } else {
            if (!isSolsaNoEnabled(item)) stateSubject.onNext(PrideZaState.Disabled)
            else {
                // shouldRefreshSummary compares solsaNoId against the summary stored under the
                // item's project key, not against the summary argument.
                if (shouldRefreshSummary(item, solsaNoId)) stateSubject.onNext(PrideZaState.Pending)
                else stateSubject.onNext(ProgressSummary(summary))
            }
        }
    }

    /**
     * Returns null for a null item. Otherwise the rows come in a fixed order: separator, project,
     * closed date, closed by, residents (only when resident ids exist), and change project (only
     * when asked for in the light theme).
     */
    fun buildRows(item: ObtaRenItem?, showChangeProject: Boolean, isDarkThemed: Boolean, rowClick: ((String?) -> Unit)?): ArrayList<EpoxyModel<*>>? {
        if (item == null) return null

        val rows: ArrayList<EpoxyModel<*>> = arrayListOf()
        val userId = item.completedById
        val priorId = item.docId()
        // The project row is clickable only when the prior item itself resolves to a model. Its
        // click passes priorId to rowClick.
        val editableUser = ModelProvider.modelForId(priorId) != null

        // For the separator, an item with no status tag counts as default-closed. The completion
        // subtype alone then decides whether the top margin is shown.
        rows.add(AnnotatedPrideZaLineViewModel().apply {
            topMargin = false
            shouldBeDarkThemed = false
            setSeparatorLineId()
            // Show separator line when the item was closed with an attachment completion
            topMargin = (item.statusTagHelper?.getCurrentStatusTag(true)?.isDefaultClosed() ?: true) &&
                    listOf("photo", "signature", "audio", "video").contains(item.priorItemCompletion?.subType)
            shouldBeDarkThemed = isDarkThemed
        })
        rows.add(buildRow(
                modelId = "project_key",
                label = context.getString(R.string.prior_doc_project_label),
                details = item.name,
                onRowClick = when {
                    editableUser -> View.OnClickListener { rowClick?.invoke(priorId) }
                    else -> null
                },
                detailsInfoIcon = when {
                    editableUser -> R.drawable.ic_icon_arrow_right
                    else -> null
                },
                null,
                isDarkThemed = isDarkThemed
        ))
        // completedAt must be set, since the !! throws otherwise. The pattern prints the full
        // month name, an unpadded day and a four-digit year.
        rows.add(buildRow(
                modelId = "closed_at_key",
                label = context.getString(R.string.prior_doc_closed_at_label),
                details = SpannableStringBuilder(
                        DateTimeFormat.forPattern("MMMM d, yyyy").print(item.completedAt!!.time)
                ),
                null,
                null,
                null,
                isDarkThemed = isDarkThemed
        ))
        // The user who closed the item may not be available locally
        val users = ModelProvider.modelForId(userId) as? SPUser
        // The name helper is given the user even when it is null. The avatar, with its border
        // turned off, is built only when the user resolves.
        rows.add(buildRow(
                modelId = "closed_by_key",
                label = context.getString(R.string.prior_doc_closed_by_label),
                details = UserNameHelper.getUserOrResidentDisplayName(users, context),
                onRowClick = null,
                detailsInfoIcon = null,
                profileImage = users?.let {
                    UserAvatarFactory.buildUserStyle(
                            it,
                            context
                    ).apply {
                        hasBorder = false
                    }
                },
                isDarkThemed = isDarkThemed
        ))
        // Resident ids that do not resolve to a document are dropped. If none resolve, the row
        // shows the unassigned text and no image; otherwise the image comes from the first
        // resident.
        item.residents?.takeIf { it.isNotEmpty() }?.also {
            // Transform it into a resident
            val residents = it.mapNotNull {
                DatabaseManager.getInstance().getDocument(it)?.let { doc -> ConfigurableWrapper(doc) }
            }
            rows.add(buildRow(
                    modelId = "residents_key",
                    label = context.getString(R.string.prior_doc_residents_label),
                    details = if (residents.isNotEmpty()) {
                        PrideZaUtils.summaryLabel(residents.map { resident -> ObmeViaUtils.resolveDisplayName(resident, context) })
                    } else context.getString(R.string.task_residents_unassigned),
                    onRowClick = null,
                    detailsInfoIcon = null,
                    profileImage = residents.takeIf { it.isNotEmpty() }?.let {
                        DisplayableUserProfileViewAttachmentHelper.userProfileImageParams(
                                null as SPProgressItem?,
                                user = it[0],
                                context = context
                        ).apply {
                            hasBorder = false
                        }
                    },
                    isDarkThemed = isDarkThemed
            ))
        }
        // Inside this branch isDarkThemed is always false. The click forwards the tapped view to
        // onSectionClick.
        if (showChangeProject && !isDarkThemed) {
            rows.add(AnnotatedPrideZaSummaryChangeProjectViewModel().also {
                it.setChangeProjectId()
                it.changeComparisonClickListener = View.OnClickListener { view ->
                    onSectionClick?.invoke(view)
                }
                it.isDarkThemed = isDarkThemed
            })
        }
        return rows
    }

    override fun changed(change: QueryChange) {
        // Only the first result row is used, and its "id" is cast to SPPriorSummary without a null
        // check. An empty result publishes a null summary.
        val summary = change.results?.iterator()?.let { iterator ->
            if (iterator.hasNext()) {
                iterator.next()?.let { row ->
                    ModelProvider.modelForId(row.getString("id")) as SPPriorSummary
                }
            } else null
        }

        // No solsaNoId is passed, so a live update never marks the summary stale by itself.
        publishState(summary, null)
    }
}
