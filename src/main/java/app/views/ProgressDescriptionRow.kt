package app.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.View
import androidx.camera.core.impl.utils.StringJoinUtils
import androidx.core.os.LocaleListCompat
import app.di2.AppSession
import app.rows.BaseRowItem
import com.facebook.imageutils.UiHelpers
import com.obmevia.sightplanlib.model.classification.CategoryType
import com.obmevia.sightplanlib.model.classification.SPCategory
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.user.Permission
import com.obmevia.sightplanlib.model.user.UserNameHelper
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditActivity
import java.util.Locale

/**
 * A row item describing the report's static information.
 *
 *
 * Builds the description text and handles the urgent/standard buttons and the deadline anchor.
 */
class ProgressDescriptionRow(
        /**
         * Context used to load description text.
         */
        val context : Context,
        /**
         * Receives clicks for the IS URGENT button for the progress item
         */
        val onUrgentClick : () -> Unit,
        /**
         * Receives clicks for the standard button for the progress item
         */
        val onStandardClick : () -> Unit,
        /**
         * Receives the task edit intent when the deadline anchor is clicked.
         */
        val onScheduleIntent : (Intent) -> Unit) : BaseRowItem("description-rows"), View.OnClickListener {

    /**
     * The report shown by this view.
     */
    var progressItem : SPProgressItem?

    init {
        // No item until one is assigned. The standard and past-due clicks do nothing while this is
        // null.
        progressItem = null
    }

    /**
     * Creates the description text: the objective text, or a sentence built for items created through the IVR or Alexa.
     * @param progressItem
     * @return
     * A [CharSequence] with the Job creation data.
     */
    fun buildDescription(progressItem : SPProgressItem) : CharSequence? {
        // A null creation deployment id counts as no match. Otherwise the id only has to contain
        // the lowercase marker somewhere.
        val isCreatedByAlexa : Boolean
        if (progressItem.creationDeploymentId != null) {
            isCreatedByAlexa = progressItem.creationDeploymentId!!.contains("alexa")
        } else {
            isCreatedByAlexa = false
        }
        // Objective text wins, except for deployment-matched items, which get the built sentence
        // even when objective text exists.
        if (progressItem.objectiveText != null && !isCreatedByAlexa) {
            // By default, use the Objective Text if it exists.
            return progressItem.objectiveText
        } else {
            // Items with objective images, or without an IVR session, land here and get no
            // description unless deployment-matched. A matched item with an IVR session and no
            // images takes the IVR sentence instead.
            if (progressItem.hasObjectiveImages() || !progressItem.hasIvrSessionId!!) {
                if (isCreatedByAlexa) {
                    // This report was created through Alexa: name the category, the job and its creator.
                    val locationRoot : SPLocation = progressItem.locationRoot!!
                    val categoryId = progressItem.getCategoryId()
                    val category : CategoryType? = locationRoot.categories!!.getCategoryWithId(categoryId)

                    // The first default locale chooses the category language. English is used when
                    // the list has no entry.
                    val locale : Locale = LocaleListCompat.getDefault().get(0) ?: Locale.ENGLISH
                    val language = locale.language

                    // This default work type is kept when no category matches.
                    val defaultWorkType = context.getString(R.string.progress_description_row_default_work_type)
                    val workTypeValue = if (category != null) category.getDisplayNameForCategoryType(language) else defaultWorkType
                    val emergencyPriorityNotice =
                            if (progressItem.isEmergency == true) context.getString(R.string.progress_description_row_7) else ""
                    val creatorName : String? = UserNameHelper.getUserOrResidentDisplayName(progressItem.createdByModel, context)
                    return Html.fromHtml(context.getString(
                            R.string.progress_description_row_2,
                            emergencyPriorityNotice,
                            workTypeValue,
                            progressItem.friendlyId,
                            creatorName))
                }
                return null
            } else {
                // This report was created through the IVR: build a sentence from the category and the caller details.
                val locationRoot = progressItem.locationRoot
                // Everything but digits, spaces, hyphens and parentheses is removed, e.g. "+1
                // (555) 123-4567" becomes "1 (555) 123-4567". A null caller id becomes an empty
                // string.
                val callerId = if (progressItem.ivrCallerId == null) "" else progressItem.ivrCallerId!!.replace("[^\\(\\) 0-9\\-]*".toRegex(), "")
                val formattedCallerPhoneNumber : String? = if (callerId.isNotEmpty()) UiHelpers.formatPhoneNumber(callerId) else null
                // The caller counts as valid only when the cleaned id is non-empty and UiHelpers.formatPhoneNumber returns
                // non-null for it.
                var isCreatedByValidResident = formattedCallerPhoneNumber != null
                val supportedCustomCategories : SPCategory = locationRoot!!.categories!!

                val locale : Locale = LocaleListCompat.getDefault().get(0) ?: Locale.ENGLISH
                val language = locale.language

                val categoryId = progressItem.getCategoryId()
                val subCategoryId = progressItem.getSubCategoryId()

                var workTypeValue : String = context.getString(R.string.progress_description_row_default_work_type)
                // Subcategory ids ending in "voicemail", and category ids passing the UiHelpers.areEqual check,
                // use the category name. Otherwise the subcategory is tried first, then the
                // category. A missing match keeps the default.
                if (subCategoryId != null && subCategoryId.endsWith("voicemail")) {
                    val category : CategoryType? = supportedCustomCategories.getCategoryWithId(categoryId)
                    if (category != null) {
                        workTypeValue = category.getDisplayNameForCategoryType(language)
                    }
                } else if (UiHelpers.areEqual("worktype-leasing", categoryId)) {
                    val category : CategoryType? = supportedCustomCategories.getCategoryWithId(categoryId)
                    if (category != null) {
                        workTypeValue = category.getDisplayNameForCategoryType(language)
                    }
                } else {
                    if (subCategoryId != null) {
                        val category : CategoryType? = supportedCustomCategories.getSubCategoryWithId(subCategoryId)
                        if (category != null) {
                            workTypeValue = category.getDisplayNameForCategoryType(language)
                        }
                    } else if (categoryId != null) {
                        val category : CategoryType? = supportedCustomCategories.getCategoryWithId(categoryId)
                        if (category != null) {
                            workTypeValue = category.getDisplayNameForCategoryType(language)
                        }
                    }
                }


                val isBizAssistant =
                        UiHelpers.areEqual("worktype-leasing-worktypedetail-inquiry", subCategoryId)
                val isResidentMatch = progressItem.ivrCallerIdResidentMatch
                val creatorName : String? = UserNameHelper.getUserOrResidentDisplayName(progressItem.createdByModel, context)

                val emergencyPriorityNotice =
                        if (progressItem.isEmergency == true) context.getString(R.string.progress_description_row_7) else ""
                // The first match wins: resident match with a valid caller, then the
                // isBizAssistant check, then a valid caller alone, then category and job id only.
                // Both isBizAssistant forms leave out the emergency notice.
                val job : String?
                if (isResidentMatch == true && isCreatedByValidResident) {
                    // If we have both their name and a caller ID phone number.
                    job = context.getString(
                            R.string.progress_description_row_3,
                            emergencyPriorityNotice,
                            workTypeValue,
                            progressItem.friendlyId,
                            creatorName,
                            formattedCallerPhoneNumber)
                } else if (isBizAssistant) {
                    job = if (isCreatedByValidResident) {
                        context.getString(
                                R.string.progress_description_row_4,
                                workTypeValue,
                                progressItem.friendlyId,
                                formattedCallerPhoneNumber)
                    } else {
                        context.getString(R.string.progress_description_row_5, workTypeValue, progressItem.friendlyId)
                    }
                } else if (isCreatedByValidResident) {
                    // If they left a phone number we at least know who to call back.
                    job = context.getString(
                            R.string.progress_description_row_6,
                            emergencyPriorityNotice,
                            workTypeValue,
                            progressItem.friendlyId,
                            formattedCallerPhoneNumber)
                } else {
                    // Otherwise, only the category and the job id are listed.
                    job = context.getString(
                            R.string.progress_description_row,
                            emergencyPriorityNotice,
                            workTypeValue,
                            progressItem.friendlyId)
                }

                // When UiHelpers.hasText accepts this number, a second sentence holding it is passed with the
                // job text to StringJoinUtils.join before HTML parsing. Otherwise the job text is parsed alone.
                val preferredCallbackNumber = progressItem.ivrPreferredCallbackNumber

                return Html.fromHtml(
                        if (UiHelpers.hasText(preferredCallbackNumber))
                            StringJoinUtils.join(job!!, context.getString(R.string.progress_description_row_l, UiHelpers.formatPhoneNumber(preferredCallbackNumber!!)))
                        else
                            job
                )
            }
        }
    }

    override fun onClick(v : View) {
        // Clicks are routed by a string tag on the view, and views with no tag or a non-string tag
        // are ignored. The urgent click is forwarded without the item or permission checks the
        // other two need.
        val tag = v.getTag() ?: return
        if (tag !is String) {
            return
        }
        var permissions: Permission?
        when (tag.toString()) {
            "IS_URGENT_BUTTON" ->
                    // urgent
                    onUrgentClick.invoke()

            "IS_STANDARD_BUTTON" -> {
                // standard
                val progressItem = progressItem
                // Standard requires a bound item, a user with permissions on its location root,
                // enabled status tags, the change-status permission, and a current status that is
                // not closed.
                if (progressItem != null) {
                    val locationRoot = progressItem.locationRoot
                    permissions = null
                    var user = AppSession.getInstance().user
                    if (user != null) {
                        permissions = user.getCurrentPermissions(locationRoot)
                    }
                    if (permissions != null) {
                        val statusTagsEnabled = locationRoot!!.areStatusTagsEnabled()
                        val permission_changeStatus = permissions.changeTaskStatus
                        // only when status tags are enabled and the user may change the task status
                        if (statusTagsEnabled && permission_changeStatus) {
                            val currentStatusTag =
                                progressItem.statusTagHelper.getCurrentStatusTag(true)
                            if (!currentStatusTag.isClosedState) {
                                // move to Standard unless the task is already closed
                                onStandardClick.invoke()
                            }
                        }
                    }
                }
            }

            "IS_PAST_DUE_BUTTON" -> {
                // past due
                val progressItem = progressItem
                // Subtasks never open the deadline editor.
                if (progressItem != null && !progressItem.isSubtask) {
                    // simple click on Deadline Anchor -> Move the deadline (except subtasks)
                    val locationRoot = progressItem.locationRoot
                    permissions = null
                    var user = AppSession.getInstance().user
                    if (user != null) {
                        permissions = user.getCurrentPermissions(locationRoot)
                    }
                    // Moving the deadline requires the modify-timeframe permission on the item's
                    // location root.
                    if (permissions != null && permissions.modifyAssignmentTimeframe) {
                        // The edit intent is built only from an Activity context, and nothing
                        // happens otherwise. The callback decides how to launch the intent.
                        if (context is Activity) {
                            // Build the TaskEditActivity intent for ScheduleDue
                            val intent: Intent = TaskEditActivity.startTaskEdit(
                                context, progressItem,
                                TaskEditActivity.EditType.ScheduleDue, false
                            )!!
                            onScheduleIntent.invoke(intent)
                        }
                    }
                }
            }
        }
    }
}
