/*
 * Turns a map of resident ids grouped by status into one selectable row per non-empty status, and
 * passes those rows to the base provider's update listener. beginWork rebuilds the whole row list
 * from the residents map each time. The ListDiffer set up in init compares new rows with earlier
 * ones by selection and main text. currentSelectedGroup is set by selectCurrentSelectedGroup and
 * read by every row builder, so a new selection only appears in rows built after that call. Each
 * row's id is the enum name of its status.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.residents

import android.content.Context
import app.models.UserAvatarFactory
import com.facebook.imageutils.UiHelpers
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.prior_documentation.PriorProjectResident.Status
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanlib.model.user.UserNameHelper
import com.obmevia.sightplanlib.util.providers.AdapterBaseProvider
import com.obmevia.sightplanlib.util.providers.RecyclerViewAdapterBaseProvider.UpdateListener
import com.obmevia.sightplanmobile.R
import diff.ListDiffer
import app.bindings.DisplayNameRecord
import app.residents.ResidentsRepository

class ResidentSelectionProvider(
    updateListener: UpdateListener<ResidentSelectionItem?>,
    private val context: Context,
    private val residents: Map<Status, List<String>>
) : AdapterBaseProvider(
    updateListener,
    context,
    WORKER_THREAD_NAME
) {

    /**
     * Status whose row is marked selected; null leaves every row unselected.
     */
    private var currentSelectedGroup: Status? = null

    init {
        // true when the selection or the displayed text of a row has changed
        diffCommandsCalculator = ListDiffer(false) { changed: Any?, base: Any? ->
            isContentChanged(changed as ResidentSelectionItem, base as ResidentSelectionItem)
        }
    }

    /**
     * Row for a status whose first resident id does not resolve to an SPUser; the avatar uses the
     * fallback style built from the DisplayNameRecord rather than a user style.
     */
    private fun getFutureResidentSelectionItem(
        groupName: Status, groupDisplayName: String,
        future: DisplayNameRecord
    ): ResidentSelectionItem {
        val item =
            ResidentSelectionItem(context, groupName.name, groupDisplayName)
        item.isSelected = groupName == currentSelectedGroup
        val userParams =
            UserAvatarFactory.buildFallbackStyle(future, context)
        item.userDisplayParams = userParams
        return item
    }

    /**
     * Row for NO_RESIDENT; its text is the empty-tenant label rather than a resident name, and no
     * avatar parameters are set on it.
     */
    private fun getNoResidentSelectionItem(): ResidentSelectionItem {
        val item = ResidentSelectionItem(
            context,
            Status.NO_RESIDENT.name,
            context.getText(R.string.label_empty_tenant)
        )
        item.isSelected = Status.NO_RESIDENT == currentSelectedGroup
        return item
    }

    private fun getResidentSelectionItem(
        groupName: Status, groupDisplayName: String,
        resident: SPUser
    ): ResidentSelectionItem {
        val item =
            ResidentSelectionItem(context, groupName.name, groupDisplayName)
        item.isSelected = groupName == currentSelectedGroup
        val userParams =
            UserAvatarFactory.buildUserStyle(resident, context)
        item.userDisplayParams = userParams
        return item
    }

    /**
     * Returns null when the status has no ids, so rebuildList drops that status. Only the first id
     * supplies the name and avatar, and the rest are only counted: three ids give "<first name>,
     * +2", while one id gives the bare name.
     */
    private fun getRowForStatus(status: Status): ResidentSelectionItem? {
        val residentIds = residents[status]
        if (residentIds.isNullOrEmpty()) return null
        var resultItem: ResidentSelectionItem? = null
        if (status == Status.NO_RESIDENT) {
            resultItem = getNoResidentSelectionItem()
        } else {
            // When the first id is not loaded as an SPUser, its name comes from
            // ResidentsRepository instead.
            val model = ModelProvider.modelForId(residentIds.first())
            val resident = if (model is SPUser) model else null
            if (resident == null) {
                val repository = ResidentsRepository()
                val futureDisplayName = DisplayNameRecord(
                    residentIds.first(),
                    repository.getResident(residentIds.first())
                )
                // suffix with the number of further residents
                val moreResidentsName =
                    if (residentIds.size > 1) ", +" + (residentIds.size - 1) else ""
                val displayNameString = StringBuilder()
                displayNameString.append(futureDisplayName.displayName)
                displayNameString.append(moreResidentsName)
                resultItem = getFutureResidentSelectionItem(
                    status,
                    displayNameString.toString(), futureDisplayName
                )
            } else {
                val displayNameString = StringBuilder()
                val moreResidentsName =
                    if (residentIds.size > 1) ", +" + (residentIds.size - 1) else ""
                displayNameString.append(
                    UserNameHelper.getUserOrResidentDisplayName(resident, context)
                )
                displayNameString.append(moreResidentsName)
                resultItem = getResidentSelectionItem(
                    status, displayNameString.toString(),
                    resident
                )
            }
        }
        return resultItem
    }

    private fun rebuildList() {
        val items: MutableList<ResidentSelectionItem> = ArrayList()
        // Rows follow the key order of the residents map.
        for (status in residents.keys) {
            if (status != null) {
                val row = getRowForStatus(status)
                if (row != null) items.add(row)
            }
        }
        notifyListenerOfNewItems(items as MutableList<Any>)
    }

    override fun beginWork() {
        rebuildList()
    }

    /**
     * Only stores the status; rows already delivered keep their old selection until beginWork
     * rebuilds them.
     */
    fun selectCurrentSelectedGroup(status: Status?) {
        currentSelectedGroup = status
    }

    override fun destroyAdapterProvider() {
    }

    /**
     * Only isSelected and mainTextDisplaySequence are compared, so a row whose avatar parameters
     * alone differ counts as unchanged.
     */
    companion object {
        /** The rows' change test (also TaskEditMultiListener's default detector). */
        @JvmStatic
        fun isContentChanged(item: ResidentSelectionItem, baseDemarcationLineItem: ResidentSelectionItem): Boolean =
            item.isSelected != baseDemarcationLineItem.isSelected
                    || !UiHelpers.textEquals(
                item.mainTextDisplaySequence,
                baseDemarcationLineItem.mainTextDisplaySequence
            )

        /**
         * Handed to the AdapterBaseProvider constructor as its worker thread name.
         */
        private const val WORKER_THREAD_NAME = "ResidentSelectionProvider"
    }
}
