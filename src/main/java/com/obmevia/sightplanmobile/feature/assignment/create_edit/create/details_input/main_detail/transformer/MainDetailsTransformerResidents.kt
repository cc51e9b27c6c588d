/*
 * Builds the residents row of the task details input from the pending task's selected resident key
 * and its map of residents per place. transform takes one of three paths: no selection shows "all
 * residents", the NO_RESIDENT key shows "no resident", and any other key looks up that key's
 * resident ids and shows a summary of their names with an avatar or initials icon. Ids are first
 * resolved through ModelProvider as SPUser objects; only when none resolve are records loaded from
 * ResidentsRepository. Whether residentsForPlace has exactly one entry decides the colour,
 * colorPrimary or the disabled text colour, and whether the row is locked.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.transformer

import android.content.Context
import android.util.TypedValue
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import app.bindings.DisplayNameRecord
import app.database2.DatabaseManager
import app.files2.ObmeViaUtils
import app.solsano.models.PrideZaUtils
import app.remotefetch.ImageRequestBuilder
import app.residents.ResidentsRepository
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.prior_documentation.PriorProjectResident
import com.obmevia.sightplanlib.model.user.LegacyUserImageHelper
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanlib.model.user.UserNameHelper
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.TaskCreationPendingTaskModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.CreationDetailsInputRowModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.MainDetailsProvider

class MainDetailsTransformerResidents(
    database: DatabaseManager,
    context: Context
) : BaseDatabaseTransformer<TaskCreationPendingTaskModel, CreationDetailsInputRowModel>(
    database,
    context
) {

    /**
     * True when every entry is null, and also for an empty list.
     */
    private fun containsOnlyNull(list: List<SPUser?>): Boolean {
        return list.filterNotNull().isEmpty()
    }

    override fun transform(transformationTarget: TaskCreationPendingTaskModel?): CreationDetailsInputRowModel? {
        val detailsRow = MainDetailsProvider.newModel(
            "MAIN_DETAILS_ROW_ID_RESIDENTS",
            transformationTarget
        )

        val properties = transformationTarget?.properties

        detailsRow.headerText = string(R.string.residents)

        // The row is never marked as a placeholder on any path.
        detailsRow.isPlaceholder = false

        var residentsForPlaceSelectedId: String
        var residentNames: List<String> = listOf()
        // An empty string counts as no selection and goes to the all residents branch at the end.
        if (properties != null &&
            !properties.currentResidentsSelected.isNullOrEmpty()
        ) {
            residentsForPlaceSelectedId = properties.currentResidentsSelected.orEmpty()
            // The selection is compared with the enum constant's name, so the key stored for no
            // resident is that name string.
            if (residentsForPlaceSelectedId == PriorProjectResident.Status.NO_RESIDENT.name) {
                // assign the No Resident option
                val textColor =
                    if (properties.residentsForPlace.size != 1) {
                        R.attr.colorDisabledTextColor
                    } else {
                        R.attr.colorPrimary
                    }
                attributedTextBuilder.setText(
                    newBuilder(context.getString(R.string.no_resident))
                )
                val foregroundResource =
                    TypedValue().also {
                        context.theme.resolveAttribute(
                            textColor,
                            it,
                            true
                        )
                    }
                attributedTextBuilder.applyColor(foregroundResource.data)
                // Returns early, so isUserRow stays unset and no icon is attached for this choice.
                return detailsRow.also {
                    val value = attributedTextBuilder.text
                    it.mainText = value
                }
            } else {
                var residentList: List<SPUser?>? = null
                var recordList: List<DisplayNameRecord> = listOf()
                val residentsForPlace = properties.residentsForPlace
                if (residentsForPlace != null) {
                    // A key missing from the map gives an empty list, in which case no text or
                    // icon is set and only isUserRow is marked.
                    val residents = residentsForPlace[residentsForPlaceSelectedId]
                    val workedAsign = residents.orEmpty()
                    if (workedAsign.isNotEmpty()) {
                        // Each id maps to one entry, so the list keeps the ids' length and order;
                        // an entry is null where the model is null.
                        residentList = workedAsign.map { ModelProvider.modelForId(it) as SPUser? }

                        val foreground =
                            if (properties.residentsForPlace.size == 1) {
                                R.attr.colorPrimary
                            } else  {
                                R.attr.colorDisabledTextColor
                            }

                        // The repository is queried only when no id resolved to a user; if at
                        // least one did, the null entries are passed to
                        // getUserOrResidentDisplayName as they are.
                        if (containsOnlyNull(residentList)) {
                            val resid = ResidentsRepository()
                            // map assigns recordList only after every lookup succeeds, so one
                            // failing lookup leaves the list empty and leads to the free resident
                            // path below.
                            try {
                                recordList = workedAsign.map {
                                    DisplayNameRecord(
                                        it,
                                        resid.getResident(it)
                                    )
                                }
                            } catch (e: Exception) {
                                SPNonFatalExceptionLogger.logException(e)
                            }
                            // With no records, the row is locked as non-editable. The mainText set
                            // here is kept, since no summary replaces it while residentNames is
                            // still empty.
                            if (recordList.isEmpty()) {
                                // No resident record could be loaded
                                detailsRow.nonEditablePlaceOrAssignee = true
                                detailsRow.mainText = newBuilder(string(R.string.free_resident))
                            } else {
                                // There is a name in the record list

                                residentNames = recordList.map { it.displayName }
                                // Name Found So Setting The Letter As Icon

                                val resident = recordList.first()

                                val contextWrapper = ContextThemeWrapper(
                                    this.context,
                                    R.style.UserImage
                                )
                                val text = ObmeViaUtils.getInitials(resident)

                                // The initials drawable is 30 by 30 dp with 12 dp text, converted
                                // to pixels for the current device.
                                val widthPixels = Device.dpToPx(30)
                                val heightPixels = Device.dpToPx(30)
                                val textSizePixels = Device.dpToPx(12)

                                val foregroundResource =
                                    TypedValue().also {
                                        context.theme.resolveAttribute(
                                            R.attr.userInitialsTextColor,
                                            it,
                                            true
                                        )
                                    }
                                val textColor = foregroundResource.data
                                // The background colour is resolved from the UserImage style
                                // wrapper, while the initials colour above comes from the plain
                                // context theme.
                                val value = TypedValue().also {
                                    contextWrapper.theme.resolveAttribute(
                                        R.attr.userBackground,
                                        it,
                                        true
                                    )
                                }
                                val textDrawable =
                                    LegacyUserImageHelper.buildTextDrawable(
                                        text,
                                        false,
                                        context,
                                        widthPixels,
                                        heightPixels,
                                        textSizePixels,
                                        textColor,
                                        value.data
                                    )

                                // Sources are cleared so the request shows only the generated
                                // initials drawable.
                                val iconBuilder = ImageRequestBuilder().also {
                                    it.clearSources()
                                    it.drawable = textDrawable
                                }
                                detailsRow.rowIconParams = iconBuilder
                            }
                        } else {

                            residentNames = residentList.map {
                                UserNameHelper.getUserOrResidentDisplayName(it, context)
                            }

                            val imageUrl = ImageRequestBuilder().also {
                                val imageDrawable =
                                    if (residentList.first() == null) {
                                        ContextCompat.getDrawable(
                                            context,
                                            R.drawable.avatar
                                        )
                                    } else {
                                        LegacyUserImageHelper.noBorderProfileImage(
                                            residentList.first()!!,
                                            context
                                        )
                                    }
                                it.clearSources()
                                it.drawable = imageDrawable
                            }
                            detailsRow.rowIconParams = imageUrl
                        }
                        // With one entry in residentsForPlace the selection cannot be changed,
                        // matching the colorPrimary colour chosen for that case above.
                        if (properties.residentsForPlace.size == 1) {
                            detailsRow.nonEditablePlaceOrAssignee = true
                        }

                        // The summary label is built from all names, not only the first, and
                        // coloured with the colour chosen above.
                        attributedTextBuilder.setText(
                            newBuilder(PrideZaUtils.summaryLabel(residentNames))
                        )
                        val foregroundResource =
                            TypedValue().also {
                                context.theme.resolveAttribute(
                                    foreground,
                                    it,
                                    true
                                )
                            }
                        attributedTextBuilder.applyColor(foregroundResource.data)
                        val value = attributedTextBuilder.text
                        if (residentNames.isNotEmpty()) detailsRow.mainText = value
                    }
                }

                // Set for every selection other than NO_RESIDENT, including when the key had no
                // residents and no text was set.
                detailsRow.isUserRow = true
            }
        } else {
            // No selected key, or a null model, means all residents are shown in colorPrimary.
            attributedTextBuilder.setText(
                newBuilder(context.getString(R.string.all_residents))
            )
            val foregroundResource =
                TypedValue().also {
                    context.theme.resolveAttribute(
                        R.attr.colorPrimary,
                        it,
                        true
                    )
                }
            attributedTextBuilder.applyColor(foregroundResource.data)
            return detailsRow.also {
                val value = attributedTextBuilder.text
                it.mainText = value
            }
        }
        // Reached only from the specific-selection path; the other two paths return above.
        return detailsRow
    }
}
