/*
 * Turns task documents into styled AssetItem rows for one location's task list, and works out the
 * section header each row belongs under. transform keeps only query rows for this builder's
 * location that are not soft-deleted, wraps each in IvrCallerAttributes and passes it to
 * buildViewModel. buildViewModel then fills in the title and subtitle spans, icon request,
 * schedule group, swipe actions, profile image params, search text and attachment flag. createRow
 * picks the header label and ordinal on its own. The mutable mode, changed by onEvent, and the
 * filter's completion status both steer these choices. Theme values are resolved through a fresh
 * getThemedContext wrapper each time.
 */
package com.obmevia.sightplanmobile.feature.assignment.task_list.builder

import dallaRix.MultiCallbackHandler as AppDateFactory
import app.scaling.ScaleType
import app.models.IvrCallerAttributes
import app.models.PhoneNumberModel
import app.models.TaskCompletionLauncher
import app.tasks.AssetItem
import app.tasklist.ComplexityMode
import app.tasks.list.MoreActionClickListener
import app.tasks.list.TaskBuilderClickListener
import app.paging.StringCursor
import app.display.ScheduleGroupResources
import app.remotefetch.ImageRequestBuilder
import support.ScheduleGroupLabels
import app.buildinfo.SwipeAction
import app.database2.DatabaseManager
import app.files2.ObmeViaUtils
import app.di2.AppSession
import com.couchbase.lite.k0
import com.couchbase.lite.x
import com.facebook.imageutils.UiHelpers
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.classification.CategoryTuple
import com.obmevia.sightplanlib.model.classification.ResourceReview
import com.obmevia.sightplanlib.model.classification.isSubCategoryFeatureFlagEnabled
import com.obmevia.sightplanlib.model.classification.isSubcategoryMissing
import com.obmevia.sightplanlib.model.classification.isSubcategoryRequested
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.search.Queryable
import com.obmevia.sightplanlib.model.status.StatusTag
import com.obmevia.sightplanlib.model.tags.areTagsEnabledForLocation
import com.obmevia.sightplanlib.model.tags.getTagNamesForDocument
import com.obmevia.sightplanlib.model.tags.separateTagsBySpace
import com.obmevia.sightplanlib.model.task.SPCompletedScheduleGroup
import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.Status
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPDateToScheduleGroupConverter
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings
import com.obmevia.sightplanmobile.peopleSection.listItemBuilders.DisplayableUserProfileViewAttachmentHelper
import com.obmevia.sightplanmobile.shared.main_lists.TaskListViewModelBuilder
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.os.LocaleListCompat
import java.util.ArrayList
import java.util.Locale
import org.joda.time.DateTime
import timber.log.Timber

/**
 * Builds task list items (AssetItem) for the task list
 */
class TaskListItemBuilder(
    val filterSettings: TaskFilterSettings,
    var mode: ComplexityMode,
    val location: SPLocation) : TaskListViewModelBuilder {

    /**
     * Built once per builder. It maps a completion time plus the location's time zone offset to a
     * completed schedule group for both createRow and buildViewModel.
     */
    val dateConverter: SPDateToScheduleGroupConverter = AppAccess.dataStorageComponent(ObmeViaMobileApp.appContext).createSPDateToScheduleGroupConverter()

    val tagLoader = TaskCompletionLauncher
    /**
     * Resolved once in init and set on every row's icon request. SRC_ATOP paints the tint color
     * over the icon's opaque pixels.
     */
    val tintFilter: PorterDuffColorFilter

    init {
        // Passing true follows attribute references, so data holds the final value rather than a
        // reference id.
        val value = TypedValue().apply {
            getThemedContext().theme.resolveAttribute(R.attr.rowTintColor, this, true)
        }
        tintFilter = PorterDuffColorFilter(value.data, PorterDuff.Mode.SRC_ATOP)
    }

    companion object {
        /**
         * Each call returns a new wrapper, so the app's theme attributes (row tint, texts, swipe
         * action colors) always resolve against the app's theme, as the task row builder's do,
         * instead of whatever theme the caller has.
         */
        fun getThemedContext() =
                ContextThemeWrapper(ObmeViaMobileApp.appContext, R.style.EmitterDispatcherContextThemeWrapper)

        // sets the creator's name as the title and the short place name as the subtitle
        fun fillStatusSpans(model: IvrCallerAttributes, target: AssetItem) {
            // A null creator gets a fixed no-name string instead of a resolved display name.
            val creator = model.getCreator()
            val source = if (creator == null)
                getThemedContext().getString(R.string.text_llegacy_ivr_created_task_no_name)
            else
                ObmeViaUtils.resolveDisplayName(creator, getThemedContext())

            val creatorBuilder = SpannableStringBuilder(source)
            val creatorLength = creatorBuilder.length
            // Each span is added only when there is text, so an empty title gets no spans.
            if (creatorLength != 0) creatorBuilder.setSpan(StyleSpan(Typeface.BOLD), 0, creatorLength, 0)
            val newTitle = TypedValue().apply {
                getThemedContext().theme.resolveAttribute(R.attr.productDesignPrimaryTextColorStyle, this, true)
            }.data
            if (creatorLength != 0) creatorBuilder.setSpan(ForegroundColorSpan(newTitle), 0, creatorLength, 0)
            // The true flag makes the size 12dp rather than 12 pixels; the subtitle below uses
            // 11dp.
            if (creatorLength != 0) creatorBuilder.setSpan(AbsoluteSizeSpan(12, true), 0, creatorLength, 0)
            target.title = creatorBuilder

            val placeName = model.place
            // With no place the subtitle is cleared. With a place but no site on the location, it
            // keeps its earlier value.
            if (placeName == null)
                target.subtitle = null
            else {
                // A task with a place must have a location and site place names here, or the
                // non-null assertions throw.
                val site = model.location!!.site
                if (site != null)
                    target.subtitle = site.sitePlaceNames!!.shortNameForPlace(placeName)
            }
            // Turns a missing subtitle into an empty string so the builder below always gets a
            // non-null value.
            if (target.subtitle == null) target.subtitle = ""
            val placeBuilder = SpannableStringBuilder(target.subtitle)
            val placeLength = placeBuilder.length
            if (placeLength != 0) placeBuilder.setSpan(StyleSpan(Typeface.ITALIC), 0, placeLength, 0)
            val newSubtitle = TypedValue().apply {
                getThemedContext().theme.resolveAttribute(R.attr.productDesignTechBodyTextColorStyle, this, true)
            }.data
            if (placeLength != 0) placeBuilder.setSpan(ForegroundColorSpan(newSubtitle), 0, placeLength, 0)
            if (placeLength != 0) placeBuilder.setSpan(AbsoluteSizeSpan(11, true), 0, placeLength, 0)
            target.subtitle = placeBuilder
        }
    }

    /**
     * Decides which header a row sits under, in this order: completed filter (group by completion
     * date, else Unassigned), emergency (Urgent), no due date (Unscheduled), otherwise Today. For
     * example, an open-filter row that is not an emergency and has any due date gets the Today
     * label with SPOpenScheduleGroup.Today.ordinal.
     */
    override fun createRow(row: x): StringCursor {
        // The shared date factory is created and stored on first use, then reused by later calls.
        val dateFactory = AppDateFactory.sharedInstance ?: AppDateFactory(13).also { AppDateFactory.sharedInstance = it }

        val dueDate = dateFactory.getOrCreateLocation(row.k("dueDate"))

        // Only a present completion value is turned into a Joda DateTime. A missing one stays null
        // and sends completed-view rows to Unassigned.
        val completedAt = row.k("completedAt")?.let { value ->
            DateTime(dateFactory.getOrCreateLocation(value))
        }

        // Tested below with == true, so a missing value counts as not urgent.
        val isEmergency = row.e("isEmergency")

        // The filter setting, not the row's own state, chooses completed grouping. In the
        // completed view every row gets a completed group.
        if (filterSettings.completionStatus == Status.COMPLETED) {
            // Both a completion time and a location time zone offset are needed. If either is
            // missing, the row falls to Unassigned.
            if (completedAt != null && location.timezoneOffset != null) {
                val saga: SPCompletedScheduleGroup = dateConverter.completedGroupForCompletionDateJoda(completedAt, location.timezoneOffset!!)
                return StringCursor(getThemedContext().getString(ScheduleGroupLabels.labelResIdFor(saga)), saga.ordinal)
            }
            val saga = SPCompletedScheduleGroup.Unassigned
            return StringCursor(getThemedContext().getString(ScheduleGroupLabels.labelResIdFor(saga)), saga.ordinal)
        }

        if (isEmergency == true) {
            val saga = SPOpenScheduleGroup.Urgent
            return StringCursor(getThemedContext().getString(ScheduleGroupResources.getLabelRes(saga)), saga.ordinal)
        }

        // Only the presence of a due date is checked. Any non-null due date lands in Today.
        if (dueDate == null) {
            val saga = SPOpenScheduleGroup.Unscheduled
            return StringCursor(getThemedContext().getString(ScheduleGroupResources.getLabelRes(saga)), saga.ordinal)
        }

        return StringCursor(getThemedContext().getString(R.string.text_today_heading), SPOpenScheduleGroup.Today.ordinal)
    }

    /**
     * Builds one list item from a task model. The title and subtitle follow the creator: none, or
     * a creator who is neither answering-service nor resident, goes through fillStatusSpans; an
     * answering-service user gets a phone-based title; a resident gets their name plus a short
     * place name from the session site. The rest of the item is then filled in from the task, the
     * signed-in user's permissions and the current mode.
     */
    fun buildViewModel(model: IvrCallerAttributes): AssetItem {
        // This local holds the task's own location and shadows the builder's location field. Every
        // location!! below therefore requires the task to have a location.
        val location = model.getLocation()
        val docId = model.documentId
        val taskId = model.taskId
        val target = AssetItem(taskId = taskId, docId = docId)

        val safeCreator = model.getCreator()
        val placeName = model.place
        if (safeCreator == null) {
            fillStatusSpans(model, target)
        } else if (SPUser.isAnsweringServiceUser(model.location, safeCreator.userId)) {
            var displayName = getThemedContext().getString(R.string.text_answering_service_user)
            val ivrCallerId = model.ivrCallerId
            if (ivrCallerId != null) {
                // Keeps only digits, spaces, parentheses and hyphens. For example, "Tel: (555)
                // 010-2000" becomes " (555) 010-2000" before phone formatting.
                val cleaned = ivrCallerId.replace(Regex("[^\\(\\) 0-9\\-]*"), "")
                // If nothing is left after cleaning, the generic answering-service label stays as
                // the title.
                if (cleaned.length > 0) {
                    displayName = UiHelpers.formatPhoneNumber(cleaned)
                }
            }
            // Styled like the fillStatusSpans title (bold, primary color, 12dp). This branch sets
            // no subtitle.
            val displayBuilder = SpannableStringBuilder(displayName)
            val displayLength = displayBuilder.length
            if (displayLength != 0) displayBuilder.setSpan(StyleSpan(Typeface.BOLD), 0, displayLength, 0)
            val newTitle = TypedValue().apply {
                getThemedContext().theme.resolveAttribute(R.attr.productDesignPrimaryTextColorStyle, this, true)
            }.data
            if (displayLength != 0) displayBuilder.setSpan(ForegroundColorSpan(newTitle), 0, displayLength, 0)
            if (displayLength != 0) displayBuilder.setSpan(AbsoluteSizeSpan(12, true), 0, displayLength, 0)
            target.title = displayBuilder
        } else {
            if (safeCreator.isResident) {
                // The subtitle for residents comes from the session's site place names, not the
                // task's location.
                val session = AppSession.getInstance()
                val assignedLocation = session.site

                // The creator is read again. Its null fallback uses a different no-name string
                // than fillStatusSpans.
                val creator = model.getCreator()
                val source = if (creator == null)
                    getThemedContext().getString(R.string.text_legacy_insite_created_task_no_name)
                else
                    ObmeViaUtils.resolveDisplayName(creator, getThemedContext())

                val creatorBuilder = SpannableStringBuilder(source)
                val creatorLength = creatorBuilder.length
                if (creatorLength != 0) creatorBuilder.setSpan(StyleSpan(Typeface.BOLD), 0, creatorLength, 0)
                val newTitle = TypedValue().apply {
                    getThemedContext().theme.resolveAttribute(R.attr.productDesignPrimaryTextColorStyle, this, true)
                }.data
                if (creatorLength != 0) creatorBuilder.setSpan(ForegroundColorSpan(newTitle), 0, creatorLength, 0)
                if (creatorLength != 0) creatorBuilder.setSpan(AbsoluteSizeSpan(12, true), 0, creatorLength, 0)
                target.title = creatorBuilder
                // Empty when the session has no site or the site has no place names.
                target.subtitle = if (assignedLocation != null) {
                    val sitePlaceNames = assignedLocation.sitePlaceNames
                    if (sitePlaceNames != null) sitePlaceNames.shortNameForPlace(placeName) else ""
                } else ""
                // Same italic, themed color and 11dp styling as the subtitle in fillStatusSpans.
                val subtitleBuilder = SpannableStringBuilder(target.subtitle)
                val subtitleLength = subtitleBuilder.length
                if (subtitleLength != 0) subtitleBuilder.setSpan(StyleSpan(Typeface.ITALIC), 0, subtitleLength, 0)
                val newSubtitle = TypedValue().apply {
                    getThemedContext().theme.resolveAttribute(R.attr.productDesignTechBodyTextColorStyle, this, true)
                }.data
                if (subtitleLength != 0) subtitleBuilder.setSpan(ForegroundColorSpan(newSubtitle), 0, subtitleLength, 0)
                if (subtitleLength != 0) subtitleBuilder.setSpan(AbsoluteSizeSpan(11, true), 0, subtitleLength, 0)
                target.subtitle = subtitleBuilder
            } else {
                fillStatusSpans(model, target)
            }
        }

        // The mode is copied when the item is built, so a later onEvent does not change items
        // already built.
        target.mode = mode
        // Taken from the filter, so every item in the completed view is marked completed whatever
        // its own data says.
        target.isCompleted = filterSettings.completionStatus == Status.COMPLETED

        val requestBuilder = ImageRequestBuilder()
        requestBuilder.colorFilter = tintFilter
        // A placeholder of 0 means no placeholder resource is set.
        requestBuilder.placeholderRes = 0
        requestBuilder.scaleType = ScaleType.ROW_ICON
        target.imageRequest = requestBuilder

        val category = model.category
        val isProject = model.isTaskProject

        // Projects use their workspace's icon and other tasks use their category's icon. An empty
        // id is passed when none is found, and the location's icon table is used either way.
        if (isProject) {
            val workspaces = location!!.workSpaces
            val ws = workspaces?.getWorkspaceForId(model.workspace)
            requestBuilder.setIcon(if (ws != null) ws.iconId else "", location!!.iconTableId)
        } else {
            val categories = location!!.categories
            val cat = categories?.getCategoryWithId(category)
            requestBuilder.setIcon(if (cat != null) cat.iconId else "", location!!.iconTableId)
        }

        val isEmergency = model.isEmergency
        val completedAt = model.completedAt
        val stateHelper = model.stateHelper

        // Completed grouping is used only when a time zone offset exists. A completed task without
        // one falls into the open branch and lands in Urgent or Today.
        if (completedAt != null && location!!.timezoneOffset != null) {
            val completedDateJoda = DateTime(completedAt)
            val saga: SPCompletedScheduleGroup = dateConverter.completedGroupForCompletionDateJoda(completedDateJoda, location!!.timezoneOffset!!)

            target.scheduleGroupIndex = saga.ordinal
            target.scheduleGroupLabel = getThemedContext().getString(ScheduleGroupLabels.labelResIdFor(saga))
            target.icon = androidx.core.content.ContextCompat.getDrawable(getThemedContext(), stateHelper.statusTag().symbolResIdForList)
        } else {
            if (isEmergency) {
                target.icon = androidx.core.content.ContextCompat.getDrawable(getThemedContext(), StatusTag.urgentTag().symbolResIdForList)
                target.scheduleGroupIndex = SPOpenScheduleGroup.Urgent.ordinal
                target.scheduleGroupLabel = getThemedContext().getString(R.string.text_urgent_heading)
            } else {
                target.scheduleGroupIndex = SPOpenScheduleGroup.Today.ordinal
                target.scheduleGroupLabel = getThemedContext().getString(R.string.text_today_heading)
                target.icon = androidx.core.content.ContextCompat.getDrawable(getThemedContext(), stateHelper.statusTag().symbolResIdForList)
            }

            // The completedAt check matters here because this branch also runs for completed tasks
            // whose location has no time zone offset.
            if (mode == ComplexityMode.ADVANCED) {
                val escalatedAtJoda = model.escalationAt
                if (escalatedAtJoda != null && completedAt == null) {
                    target.advancedSchedule = escalatedAtJoda
                }
            }
        }

        // Swipe actions are built only when no escalation is pending and a user is signed in.
        val escalating = model.isEscalationPending()
        val subcategory = model.subCategory

        if (!escalating) {
            val user = AppSession.getInstance().user
            if (user != null) {
                val assignee = model.getAssignee()
                // The assignee's userId is compared with the signed-in user's docId.
                val userIsAssignee = if (assignee != null) assignee.userId.equals(user.docId()) else false

                val permission = user.getCurrentPermissions(model.location)
                val userCanComplete = permission?.completeAssignment ?: false
                // Being the assignee is enough for completePermission. The complete action below
                // also needs hasUserCompletePermission, so an assignee without the
                // completeAssignment permission gets no complete action.
                val completePermission = userCanComplete || userIsAssignee
                val hasUserCompletePermission = permission?.completeAssignment == true
                // A project qualifies only at 100 percent with permission. Other tasks are
                // excluded when the subcategory or category requires resource review, when a
                // required subcategory is missing, or when time tracking is required. Because &&
                // binds tighter than ||, requiresTimeTracking alone is enough to exclude a task.
                val includeCompleteButton = when {
                    isProject -> model.completionPercent == 100 && completePermission
                    else -> {
                        val categories = model.location!!.categories
                        val subCategoryType = categories?.getSubCategoryWithId(subcategory)
                        if (subCategoryType != null && subCategoryType.resourceReview != ResourceReview.Null)
                            false
                        else {
                            val categoryType = categories?.getCategoryWithId(category)
                            if (categoryType != null && categoryType.resourceReview != ResourceReview.Null)
                                false
                            else if ((
                                    isSubCategoryFeatureFlagEnabled(
                                        getThemedContext(), model.location!!
                                    ) || category != null && isSubcategoryRequested(
                                        model.location!!,
                                        category
                                    ))
                                && isSubcategoryMissing(
                                    model.location,
                                    CategoryTuple(category, subcategory)
                                )
                                || model.requiresTimeTracking()
                            ) {
                                false
                            }

                            else
                                completePermission
                        }
                    }
                }

                // Actions are appended in order, and that order decides how they are listed.
                val actions = target.actions

                // A completed task can only get the reopen action. Open tasks can get reassign, an
                // urgency toggle and complete.
                if (completedAt != null) {
                    if (permission?.reopenCompleteAssignment == true) {
                        val title = getThemedContext().getString(R.string.text_reopen_complete_action)
                        val resId = TypedValue().apply {
                            getThemedContext().theme.resolveAttribute(R.attr.swipe_gravity_left_image, this, true)
                        }.resourceId
                        actions.add(SwipeAction(title, resId, TaskBuilderClickListener(this, model, 0)))
                    }
                } else {
                    if (permission?.reassignAssignment == true) {
                        val title = getThemedContext().getString(R.string.text_reassign_complete_action)
                        val resId = TypedValue().apply {
                            getThemedContext().theme.resolveAttribute(R.attr.swipe_gravity_right_image, this, true)
                        }.resourceId
                        actions.add(SwipeAction(title, resId, MoreActionClickListener(model, 0)))
                    }

                    // Only tasks without a parent can be toggled. The label and listener code (1
                    // to clear, 2 to set) depend on the current urgency.
                    if (permission?.prioritizeAssignment == true && !model.hasParent) {
                        if (isEmergency) {
                            val title = getThemedContext().getString(R.string.text_quit_urgent_action)
                            val resId = TypedValue().apply {
                                getThemedContext().theme.resolveAttribute(R.attr.swipe_left_icon_quit_urgent, this, true)
                            }.resourceId
                            actions.add(SwipeAction(title, resId, MoreActionClickListener(model, 1)))
                        } else {
                            val title = getThemedContext().getString(R.string.text_set_urgent_action)
                            val resId = TypedValue().apply {
                                getThemedContext().theme.resolveAttribute(R.attr.swipe_gravity_left_image_urgent, this, true)
                            }.resourceId
                            actions.add(SwipeAction(title, resId, MoreActionClickListener(model, 2)))
                        }
                    }

                    // Both checks are required, as explained above at completePermission.
                    if (includeCompleteButton &&
                        hasUserCompletePermission
                    ) {
                        val title = getThemedContext().getString(R.string.text_complete_action)
                        val resId = TypedValue().apply {
                            getThemedContext().theme.resolveAttribute(R.attr.swipe_gravity_left_complete_image, this, true)
                        }.resourceId
                        actions.add(SwipeAction(title, resId, TaskBuilderClickListener(this, model, 1)))
                    }
                }
            }
        }

        // In advanced mode the profile image shows whoever completed the task, loaded from the
        // database by completedBy, or the assignee for open tasks.
        if (mode == ComplexityMode.ADVANCED) {
            val completed = completedAt != null
            val user = if (completed) {
                DatabaseManager.getInstance().getDocument(model.completedBy)?.let { PhoneNumberModel(it) }
            } else {
                model.getAssignee()
            }
            target.userProfileParams = DisplayableUserProfileViewAttachmentHelper.userProfileImageParams(
                model,
                user,
                getThemedContext(),
                null
            )
        }
        // Builds the search text: assignee name, creator name (or phone for answering-service
        // users), long place name, project name or category and subcategory names, then friendlyId
        // and tags. Each part except friendlyId is followed by a space.
        val r = model.location
        // Uses the first default locale's language and falls back to English when there is none.
        val locale = androidx.core.os.LocaleListCompat.getDefault()[0]
        val language = locale?.language ?: Locale.ENGLISH.language
        val assignedLocation = AppSession.getInstance().site
        val safeAssignee = model.getAssignee()
        val queryCreator = model.getCreator()
        var queryString = ""

        if (safeAssignee != null)
            queryString += ObmeViaUtils.resolveDisplayName(safeAssignee, getThemedContext()) + " "
        if (queryCreator != null) {
            // Residents are checked before answering-service users here, the reverse of the title
            // branch above.
            if (queryCreator.isResident)
                queryString = StringBuilder(queryString).append(ObmeViaUtils.resolveDisplayName(queryCreator, getThemedContext())).append(" ").toString()
            else if (SPUser.isAnsweringServiceUser(r, queryCreator.userId)) {
                // Answering-service creators add their stored phone number, not the cleaned caller
                // id used for the title.
                val cPhoneNumber = queryCreator.phoneNumber
                if (cPhoneNumber != null)
                    queryString = queryString + cPhoneNumber + " "
            } else {
                queryString = StringBuilder(queryString).append(ObmeViaUtils.resolveDisplayName(queryCreator, getThemedContext())).append(" ").toString()
            }
        }
        if (assignedLocation != null) {
            val friendlyPlaceName = assignedLocation.sitePlaceNames?.longFormPlaceName(placeName)
            if (friendlyPlaceName != null)
                queryString = queryString + friendlyPlaceName + " "
        }
        val subject = model.name

        // A project without a name falls through to category names. That branch asserts the task
        // has a location.
        if (isProject && subject != null)
            queryString = queryString + subject + " "
        else {
            r!!.categories?.let {
                if (category != null) {
                    it.getCategoryWithId(category)?.run {
                        queryString = StringBuilder(queryString).append(getDisplayNameForCategoryType(language)).append(" ").toString()
                    }
                }
                if (subcategory != null) {
                    it.getSubCategoryWithId(subcategory)?.run {
                        queryString = StringBuilder(queryString).append(getDisplayNameForCategoryType(language)).append(" ").toString()
                    }
                }
            }
        }
        // Appended with no trailing space, so any tag text added below follows it directly.
        model.friendlyId?.let {
            queryString += it
        }

        // Completed tasks with a completion step search by the tags of the task and its completion
        // id. Other tasks search by the tags of their subcategory (or category), place, task and
        // resident creator.
        if (areTagsEnabledForLocation(r)) {
            val locale: Locale? = androidx.core.os.LocaleListCompat.getDefault()[0]
            val language: String = locale?.language ?: Locale.ENGLISH.language
            val tagList = ArrayList<String>()

            val completionStep = model.completionStep

            if (completedAt != null && completionStep != null) {
                tagList.addAll(getTagNamesForDocument(taskId, "tags", language))
                completionStep.completionID?.run {
                    tagList.addAll(getTagNamesForDocument(this, "tags", language))
                }
            } else {
                // The subcategory takes precedence; the category is used only when the subcategory
                // is null.
                val docIdToFindTags = subcategory ?: category
                tagList.addAll(getTagNamesForDocument(docIdToFindTags, "tags", language))
                tagList.addAll(getTagNamesForDocument(placeName, "tags", language))
                tagList.addAll(getTagNamesForDocument(taskId, "tags", language))
                model.getCreator()?.run {
                    if (this.isResident)
                        tagList.addAll(getTagNamesForDocument(this.userId, "tags", language))
                }
            }

            // Tag text is added only when at least one tag was found.
            if (tagList.size > 0) {
                queryString = StringBuilder(queryString).append(separateTagsBySpace(tagList)).toString()
            }
        }


        target.queryable = Queryable(queryString)

        // Extras apply only to open tasks in advanced mode.
        val addExtras = completedAt == null && mode == ComplexityMode.ADVANCED

        // attachments
        val attachments = model.attachmentHelper.getAllFileAttachmentBlocks()

        // An item shows attachments only when it has file attachments and addExtras holds.
        target.hasAttachments = attachments.isNotEmpty() && addExtras

        return target
    }

    /**
     * Only items built after this call use the new mode.
     */
    override fun onEvent(newMode: ComplexityMode) {
        mode = newMode
    }

    /**
     * The progress item must carry a document, or the non-null assertion throws.
     */
    override fun toTaskListItem(item: SPProgressItem) : AssetItem {
        val model = IvrCallerAttributes(item.document!!)
        return buildViewModel(model)
    }

    /**
     * Returns null for any row whose location key is missing, whose location no longer exists,
     * whose location is not this builder's location, or whose task is soft-deleted. A null row
     * makes the cast throw.
     */
    override fun transform(row: k0?): AssetItem? {
        val result = row as k0
        // When this lookup by database name gives null, the location key and the model are taken
        // from result itself instead.
        val qRow = result.e(DatabaseManager.getDatabaseName())
        val locationDocumentId = if (qRow == null) result.g(BaseModel.LOCATION_ROOT_KEY) else qRow.k(BaseModel.LOCATION_ROOT_KEY)
        return if (locationDocumentId != null) {
            if (SPLocation.doesLocationExist(locationDocumentId)) {
                val activeLocation = location
                // Compared with the builder's own location field, which is then passed into the
                // model.
                if (locationDocumentId.equals(activeLocation.docId())) {
                    val id = result.g("id")
                    val revision = result.g("revisionID")
                    val model = if (qRow == null) IvrCallerAttributes(result.i(), activeLocation, id, revision) else IvrCallerAttributes(qRow, activeLocation, id, revision)

                    // Soft-deleted tasks are logged and left out of the list.
                    if (model.softDeleted) {
                        Timber.e("Unable to display task with id %s", model.taskId)
                        null
                    } else {
                        buildViewModel(model)
                    }
                } else {
                    null
                }
            } else {
                null
            }
        } else {
            null
        }
    }
}
