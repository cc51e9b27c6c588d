/*
 * Turns task data for one location into list-row view models and the group headers shown above
 * them. Database rows enter through transform or buildFromDocument, and progress items through
 * toTaskListItem. Both paths end in buildViewModel, which fills the group, category, past-due,
 * appointment and objective texts, the status icon, the image request, the assignee ring, the
 * swipe actions and the search text. createRow works out only the header for a raw row, so its
 * grouping has to match the grouping buildViewModel gives the same task. Place groups share
 * groupIndexByName across all calls, so their positions depend on the order in which rows are
 * processed.
 */
package app.tasks.list

import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.TypedValue
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.LocaleListCompat
import app.buildinfo.SwipeAction
import com.obmevia.sightplanmobile.R
import dallaRix.MultiCallbackHandler
import app.database2.DatabaseManager
import app.di2.AppSession
import app.display.ScheduleGroupResources
import app.files2.ObmeViaUtils
import app.filtering.UserModel
import support.ScheduleGroupLabels
import app.scaling.ScaleType
import app.media2.SpanBuilder
import app.models.ActionClickListener
import app.models.PhoneNumberModel
import app.models.RapidModeSettings
import app.models.TaskModel
import app.paging.StringCursor
import app.remotefetch.ImageRequestBuilder
import app.sync.StorageComponentImpl
import app.tasklist.ComplexityMode
import app.tasks.AssetItem
import app.ui.ringimage.RingStyle
import app.ui.ContextColorResolver
import com.couchbase.lite.k0
import com.couchbase.lite.x
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.attachment.AttachmentMetaModel
import com.obmevia.sightplanlib.model.attachment.constants.AttachmentType
import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType
import com.obmevia.sightplanlib.model.classification.CategoryTuple
import com.obmevia.sightplanlib.model.classification.IconFactory
import com.obmevia.sightplanlib.model.classification.ResourceReview
import com.obmevia.sightplanlib.model.classification.isSubCategoryFeatureFlagEnabled
import com.obmevia.sightplanlib.model.classification.isSubcategoryMissing
import com.obmevia.sightplanlib.model.classification.isSubcategoryRequested
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.search.Queryable
import com.obmevia.sightplanlib.model.status.StatusTag
import com.obmevia.sightplanlib.model.status.helpers.StatusTagHelper
import com.obmevia.sightplanlib.model.status.helpers.TaskStatusTagHistoryItem
import com.obmevia.sightplanlib.model.tags.areTagsEnabledForLocation
import com.obmevia.sightplanlib.model.tags.getTagNamesForDocument
import com.obmevia.sightplanlib.model.tags.separateTagsBySpace
import com.obmevia.sightplanlib.model.task.SPCompletedScheduleGroup
import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.Status
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.BuildAppointmentPreferenceUiTextForTaskConditionalYear
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.CheckIfAppointmentPreferenceFeatureEnabled
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.ConvertAppointmentPreferenceTimeFrameToDisplayableString
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.DeserializeAppointmentPreference
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.DeserializeAppointmentPreferenceTimeFrame
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetLocationIdForTaskId
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetPendingAppointmentPreferenceForTask
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetSyncDocumentForId
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.ParseDateUTCStringToDateTime
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.AdvancedOpenScheduleGroupHelper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPDateToScheduleGroupConverter
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings
import com.obmevia.sightplanmobile.peopleSection.listItemBuilders.DisplayableUserProfileViewAttachmentHelper
import com.obmevia.sightplanmobile.shared.main_lists.TaskListViewModelBuilder
import java.util.Locale
import java.util.Stack
import org.joda.time.DateTime
import timber.log.Timber

/**
 * The filter settings and the location stay fixed for the builder's life. Only listMode can change
 * later.
 */
class TaskRowBuilder(
    val filterSettings: TaskFilterSettings,
    listMode: ComplexityMode,
    val location: SPLocation,
) : TaskListViewModelBuilder {

    /**
     * Read again on every buildViewModel call. It controls whether appointment text, the past-due
     * prefix on the objective text and hasAttachments are produced. onEvent replaces it, and the
     * change affects only rows built after that.
     */
    var listMode: ComplexityMode = listMode

    /**
     * Maps a place group name to its header position. Nothing shown here clears it, so positions
     * carry over between builds. A null key is possible because indexedGroup can receive a null
     * short name.
     */
    val groupIndexByName = HashMap<String?, Int>()
    val scheduleGroupNamer = ScheduleGroupResources
    val completedGroupNamer = ScheduleGroupLabels(0)
    val rowDecorator = ActionClickListener()

    /**
     * These four helpers are assigned once in init and then reused by every row this builder
     * produces.
     */
    val advancedScheduleHelper: AdvancedOpenScheduleGroupHelper
    val dateToScheduleGroupConverter: SPDateToScheduleGroupConverter
    val appointmentPreferenceText: BuildAppointmentPreferenceUiTextForTaskConditionalYear
    val appointmentFeatureCheck: CheckIfAppointmentPreferenceFeatureEnabled

    init {
        // Each read of ActionBarContext creates a new themed wrapper around the application
        // context.
        val contextWrapper = ActionBarContext
        // The cast throws ClassCastException if the storage component is any other implementation.
        val component = AppAccess.getDataStorageComponent(contextWrapper) as StorageComponentImpl
        advancedScheduleHelper = component.createAdvancedOpenScheduleGroupHelper()
        dateToScheduleGroupConverter = component.createSPDateToScheduleGroupConverter()
        // The appointment text use case is assembled by hand from smaller use cases, each with its
        // own GetSyncDocumentForId instance. The date helpers come from static factories on
        // StorageComponentImpl rather than from the component instance.
        appointmentPreferenceText =
            BuildAppointmentPreferenceUiTextForTaskConditionalYear(
                GetLocationIdForTaskId(GetSyncDocumentForId()),
                GetPendingAppointmentPreferenceForTask(
                    GetSyncDocumentForId(),
                    DeserializeAppointmentPreference(
                        DeserializeAppointmentPreferenceTimeFrame(),
                        ParseDateUTCStringToDateTime()
                    )
                ),
                StorageComponentImpl.createGetCurrentDateTimeForLocation(),
                StorageComponentImpl.createConvertDateMillisToDateForLocation(),
                ConvertAppointmentPreferenceTimeFrameToDisplayableString()
            )
        appointmentFeatureCheck = component.createCheckIfAppointmentPreferenceFeatureEnabled()
    }

    /**
     * Returns null instead of throwing when the row has no location key, when that location does
     * not exist, when it is not this builder's location, or when the task cannot be parsed.
     */
    fun buildFromDocument(row: k0): AssetItem? {
        // When the lookup by database name gives null, both the location key and the task data are
        // taken from the row itself. Otherwise both come from the returned value, so the two reads
        // always use the same source.
        val value = row.e(DatabaseManager.getDatabaseName())
        val locationDocId = if (value == null) {
            row.g(BaseModel.LOCATION_ROOT_KEY)
        } else {
            value.k(BaseModel.LOCATION_ROOT_KEY)
        }
        if (locationDocId != null && SPLocation.doesLocationExist(locationDocId)) {
            // Rows that belong to other locations are dropped here, so one builder only ever
            // produces rows for its own location.
            if (locationDocId == location.docId()) {
                val docId = row.g("id")
                val revId = row.g("revisionID")
                val dbTask = if (value == null) RapidModeSettings(row.i(), location, docId, revId)
                else RapidModeSettings(value, location, docId, revId)
                // A task that fails to parse is logged by id and skipped, so one bad document
                // removes only its own row and does not break the list.
                if (dbTask.failed) {
                    Timber.e("Unable to display task with id %s", dbTask.taskId)
                    return null
                }
                return buildViewModel(dbTask)
            }
        }
        return null
    }

    override fun toTaskListItem(item: SPProgressItem): AssetItem {
        // Unlike buildFromDocument, there is no location check here. A progress item with no
        // document throws at the non-null assertion.
        return buildViewModel(RapidModeSettings(item.document!!))
    }

    // Groups by the first level of the place hierarchy that has a name for the grouping key,
    // falling back to the current location's short name.
    private fun placeGroup(place: String?): StringCursor {
        // Throws if the session has no site or the site has no place names. The current location
        // is only a fallback for a missing group name.
        val info = AppSession.getInstance().site!!.sitePlaceNames!!
        val groupingKey = filterSettings.groupMode!!.groupingKey
        val hierarchy = info.placeHierarchyTypeNamesForPlace(place)
        // Walks the hierarchy from its first entry and takes the first level whose map has a
        // non-null value for the grouping key. Levels without that key are skipped.
        val groupName = hierarchy!!.firstNotNullOfOrNull { it[groupingKey] as String? }
        if (groupName != null) {
            return indexedGroup(groupName)
        }
        val currentLocation = AppSession.getInstance().location
        if (currentLocation != null) {
            return indexedGroup(currentLocation.shortName)
        }
        // Used when neither a group name nor a current location is available. createRow returns
        // the same fixed header for rows without a group name, so both paths agree.
        return StringCursor("UNKNOWN", 433141802)
    }

    // Groups get positions in the order in which they are first seen.
    private fun indexedGroup(groupName: String?): StringCursor {
        val position = groupIndexByName[groupName]
        if (position != null) {
            return StringCursor(groupName, position)
        }
        // Example: "North" seen first gets 0 and "South" gets 1. A later "North" returns 0 from
        // the lookup above without adding a new entry.
        val newPosition = groupIndexByName.size
        groupIndexByName[groupName] = newPosition
        return StringCursor(groupName, newPosition)
    }

    /**
     * Fills one AssetItem in a fixed order of stages. Later stages read what earlier ones stored,
     * for example viewModel.pastDueText, which the objective stage trims and then merges.
     */
    fun buildViewModel(item: RapidModeSettings): AssetItem {
        val id = item.documentId
        val taskId = item.taskId
        val viewModel = AssetItem(taskId, id)

        // Only a transient value equal to true counts as created on this device. A missing value
        // or any other value gives false.
        val createdOnDevice =
            BaseModel.getTransientProperty("taskCreatedOnDevice", taskId)?.let { it == true }
                ?: false
        viewModel.taskCreatedOnDevice = createdOnDevice

        viewModel.complexityMode = listMode
        // Follows the filter being shown, not this task's own completedAt.
        viewModel.completed = (filterSettings.completionStatus == Status.COMPLETED)

        val isObmeVia: Boolean = item.isWorkspace
        // Both conditions are needed: the task is a workspace task and mobileDefaultToRapidMode is
        // exactly true. A null setting counts as false.
        viewModel.isRapidMode = isObmeVia
                && (item.mobileDefaultToRapidMode == true)

        val escalated = item.isEscalationPending()
        viewModel.escalated = escalated

        // Ordinals 2 and 3 group rows by place. The note in createRow explains why this has to
        // stay in step with SortModeMap.
        val sortBy = filterSettings.sortMode!!.ordinal
        val emergency = item.isEmergency
        val place = item.place
        val dueDate = item.dueDate
        val completedAt = item.completedAt
        // For all other sort modes the checks run in this order: escalated with a group name,
        // completed filter, emergency, missing due date, then schedule group. Example: an
        // emergency task listed under the completed filter is grouped by completion date, not as
        // Urgent.
        val groupInfo: StringCursor = when (sortBy) {
            3, 2 -> placeGroup(place)
            else -> {
                val groupName = item.groupName
                if (escalated && groupName != null) {
                    // The name's hash serves as the position, so two different names with equal
                    // hashes share a position.
                    StringCursor(groupName, groupName.hashCode())
                } else if (filterSettings.completionStatus == Status.COMPLETED) {
                    val loc = item.location
                    // If completedAt, the task location or its timezone offset is missing, the
                    // task falls into the Unassigned completed group.
                    if (completedAt != null && loc != null && loc.timezoneOffset != null) {
                        val cdt = DateTime(completedAt)
                        val group = dateToScheduleGroupConverter.completedGroupForCompletionDateJoda(cdt, loc.timezoneOffset!!)
                        StringCursor(ActionBarContext.getString(ScheduleGroupLabels.labelResIdFor(group)), group.ordinal)
                    } else {
                        val defaultGroup = SPCompletedScheduleGroup.Unassigned
                        StringCursor(
                            ActionBarContext.getString(ScheduleGroupLabels.labelResIdFor(defaultGroup)),
                            defaultGroup.ordinal
                        )
                    }
                } else if (emergency) {
                    val group = SPOpenScheduleGroup.Urgent
                    StringCursor(ActionBarContext.getString(ScheduleGroupResources.getLabelRes(group)), group.ordinal)
                } else if (dueDate == null) {
                    val group = SPOpenScheduleGroup.Unscheduled
                    StringCursor(ActionBarContext.getString(ScheduleGroupResources.getLabelRes(group)), group.ordinal)
                } else {
                    val group = advancedScheduleHelper.getScheduleGroupForTask(dueDate, location)
                    StringCursor(ActionBarContext.getString(ScheduleGroupResources.getLabelRes(group)), group.ordinal)
                }
            }
        }
        viewModel.groupIndex = groupInfo.position
        viewModel.groupName = groupInfo.text

        // Each SpannableStringBuilder is reused. Text is appended, its SpanBuilder styles it up to
        // end, concatSpannable copies it out, and spans and text are cleared before the next
        // piece. TextUtils.concat returns a new sequence, so clearing afterwards does not change
        // pieces that were already copied.
        val s1 = SpannableStringBuilder()
        val b1 = SpanBuilder()
        val s2 = SpannableStringBuilder()
        val b2 = SpanBuilder()
        // Throws when the task has no location. When the location has no category table,
        // categoryText is left unset.
        val categories = item.location!!.categories
        val name = item.name
        val categoryKey = item.category
        val subCategoryKey = item.subCategory
        if (categories != null) {
            val primaryLabelColor = resolveThemeColor(R.attr.task_row_builder_resolve_theme_color_3)
            val language = displayLanguage()
            var spannedString: CharSequence?
            val hasSubtypeInformationToDisplay: Boolean
            val hasCategoryInformationToDisplay: Boolean

            // Workspace tasks show only their name. Both flags stay false, so the category part
            // below is skipped.
            if (isObmeVia) {
                s2.append(name)
                b2.end = s2.length
                b2.target = s2
                b2.applyTypeface(ResourcesCompat.getFont(ActionBarContext, R.font.task_row_builder_apply_typeface_2)!!)
                b2.applyTextSize(12)
                b2.applyColor(primaryLabelColor)
                spannedString = concatSpannable(null, s2)
                hasSubtypeInformationToDisplay = false
                hasCategoryInformationToDisplay = false
            } else {
                val categoryText: String?
                if (!item.isWorkTypeDetailSuggested) {
                    val subCategory =
                        if (subCategoryKey != null) categories.getSubCategoryWithId(subCategoryKey) else null
                    if (subCategory != null) {
                        categoryText = subCategory.getDisplayNameForCategoryType(language)
                        hasCategoryInformationToDisplay = true
                    } else {
                        // With no subcategory, an empty, styled piece is still concatenated, which
                        // keeps spannedString non-null.
                        categoryText = ""
                        hasCategoryInformationToDisplay = false
                    }
                } else {
                    categoryText = item.suggestedWorkTypeDetailName
                    hasCategoryInformationToDisplay = true
                }
                s2.append(categoryText)
                b2.end = s2.length
                b2.target = s2
                b2.applyColor(primaryLabelColor)
                b2.applyTextSize(12)
                b2.applyTypeface(ResourcesCompat.getFont(ActionBarContext, R.font.task_row_builder_apply_typeface)!!)
                spannedString = concatSpannable(null, s2)
                s2.clearSpans()
                s2.clear()

                // The category follows the subcategory, with the separator added only when
                // subcategory text exists. Example: subcategory "Leak" with category "Plumbing"
                // gives "Leak  /  Plumbing". Category alone gives "Plumbing".
                val category = categories.getCategoryWithId(categoryKey)
                if (category != null) {
                    if (hasCategoryInformationToDisplay) {
                        s2.append("  /  ")
                    }
                    s2.append(category.getDisplayNameForCategoryType(language))
                    hasSubtypeInformationToDisplay = true
                } else {
                    hasSubtypeInformationToDisplay = false
                }
            }
            // A category shown alone is styled as the main label. After a subcategory it gets the
            // secondary colour and font. Workspace tasks never reach this block because their
            // subtype flag is false.
            if (hasSubtypeInformationToDisplay) {
                if (!hasCategoryInformationToDisplay && !isObmeVia) {
                    b2.end = s2.length
                    b2.target = s2
                    b2.applyColor(primaryLabelColor)
                    b2.applyTextSize(12)
                    b2.applyTypeface(ResourcesCompat.getFont(ActionBarContext, R.font.task_row_builder_apply_typeface)!!)
                } else {
                    val categoryColor = resolveThemeColor(R.attr.emitter_dispatcher_resolve_attribute_5)
                    b2.end = s2.length
                    b2.target = s2
                    b2.applyColor(categoryColor)
                    b2.applyTextSize(12)
                    b2.applyTypeface(ResourcesCompat.getFont(ActionBarContext, R.font.source_emitter_font)!!)
                }

                spannedString = concatSpannable(spannedString, s2)
                s2.clearSpans()
                s2.clear()
            }

            viewModel.categoryText = spannedString
        }

        val s3 = SpannableStringBuilder()
        val b3 = SpanBuilder()
        var pastDueSpan: CharSequence? = null

        // The past-due stage runs only for tasks whose schedule group for their own location is
        // PastDue and which have no completion time.
        val inPastDueGroup =
            advancedScheduleHelper.getScheduleGroupForTask(dueDate, item.location) ===
                    SPOpenScheduleGroup.PastDue
        if (inPastDueGroup && completedAt == null) {
            s3.append(String.format(ActionBarContext.getString(R.string.task_row_builder_format), dueDate!!.timeAgoLabel(ActionBarContext)))
                .append("  ")
            val emergencyContext = ActionBarContext
            val emergencyValue = TypedValue()
            // This resolves the emergency colour the same way resolveThemeColor does, but inline.
            emergencyContext.theme.resolveAttribute(R.attr.source_emitter_sync_status_for_display, emergencyValue, true)
            val emergencyColor = emergencyValue.data
            val warningColor = resolveThemeColor(R.attr.task_row_builder_resolve_theme_color)
            val bulletColor = resolveThemeColor(R.attr.emitter_dispatcher_resolve_attribute_5)
            b3.end = s3.length
            b3.target = s3
            // Emergency tasks get the emergency colour. Other past-due tasks get the warning
            // colour.
            b3.applyColor(if (emergency) emergencyColor else warningColor)
            b3.applyTextSize(12)
            b3.applyTypeface(ResourcesCompat.getFont(ActionBarContext, R.font.task_row_builder_apply_typeface)!!)
            pastDueSpan = concatSpannable(null, s3)
            s3.clearSpans()
            s3.clear()
            // The bullet and its two spaces are exactly three characters. The trim further down
            // relies on that count.
            s3.append("\u2022  ")
            b3.end = s3.length
            b3.target = s3
            b3.applyColor(bulletColor)
            b3.applyTextSize(10)
            b3.applyTypeface(ResourcesCompat.getFont(ActionBarContext, R.font.source_emitter_font)!!)
            pastDueSpan = concatSpannable(pastDueSpan, s3)
            s3.clearSpans()
            s3.clear()
        }
        viewModel.pastDueText = pastDueSpan
        // Appointment text is produced only in ADVANCED mode, only when the feature is enabled for
        // the task's location, and only when the use case returns a preference. Otherwise
        // appointmentText is left untouched.
        if (listMode == ComplexityMode.ADVANCED) {
            val locationId = item.location!!.docId()
            val prefEnabledForLocation =
                appointmentFeatureCheck.invoke(CheckIfAppointmentPreferenceFeatureEnabled.RequestValues(locationId!!))
            if (prefEnabledForLocation) {

                val s4 = SpannableStringBuilder()
                val b4 = SpanBuilder()

                // A label followed by one space, in the success colour, goes in front of the
                // preference text.
                s4.append(ActionBarContext.getString(R.string.task_row_builder_append))
                    .append(" ")
                b4.end = s4.length
                b4.target = s4
                b4.applyColor(resolveThemeColor(R.attr.success_action_resolve_attribute))
                b4.applyTextSize(12)
                b4.applyTypeface(ResourcesCompat.getFont(ActionBarContext, R.font.task_row_builder_apply_typeface)!!)
                val spannableString = concatSpannable(null, s4)
                s4.clearSpans()
                s4.clear()
                val appointmentPreferenceText2 =
                    appointmentPreferenceText.invoke(
                        BuildAppointmentPreferenceUiTextForTaskConditionalYear.RequestValues(
                            taskId!!,
                            R.attr.emitter_dispatcher_resolve_attribute_5
                        )
                    )
                if (appointmentPreferenceText2 != null) {
                    s4.append(appointmentPreferenceText2.forDisplay(ActionBarContext))
                    b4.end = s4.length
                    b4.target = s4
                    b4.applyTextSize(12)
                    b4.applyTypeface(ResourcesCompat.getFont(ActionBarContext, R.font.source_emitter_font)!!)
                    viewModel.appointmentText = concatSpannable(spannableString, s4)
                }
            }
        }

        var objectiveText: CharSequence? = null

        // The place short name comes first in the objective text, followed by two spaces. Later
        // pieces are appended to it.
        if (place != null) {
            val source = item.location!!.site!!.sitePlaceNames!!.shortNameForPlace(place)
            val placeNameColor = resolveThemeColor(R.attr.emitter_dispatcher_resolve_attribute_5)
            s1.append(source)
                .append("  ")
            b1.end = s1.length
            b1.target = s1
            b1.applyColor(placeNameColor)
            b1.applyTypeface(ResourcesCompat.getFont(ActionBarContext, R.font.task_row_builder_apply_typeface_3)!!)
            b1.applyTextSize(11)
            objectiveText = concatSpannable(null, s1)
            s1.clearSpans()
            s1.clear()
        }

        val detailLabelColor = resolveThemeColor(R.attr.task_row_builder_resolve_theme_color_4)

        // The completion branch needs all of the following: a completion time, a completion step,
        // a completion with a subtype, and a non-empty value. Otherwise the objective text is
        // used.
        val completionStep = item.completionStep
        var totalTasksDone = 0
        val completion = completionStep?.completion
        if (completedAt != null && completionStep != null && completion != null
            && completion.subType != null && completion.value != null && completion.value != ""
        ) {
            // A rating adds a label, then the chosen option's name with a period, then the comment
            // if there is one. If the template or the choice is not found, nothing is added here,
            // but totalTasksDone still becomes 1 and the objective text is not used.
            if (completion.subType == "rating") {
                val template = SPSelectionTemplate.getById(completion.completionMeta!!["selectionTemplateId"] as String?)
                if (template != null) {
                    val choice = template.getChoice(completion.value)
                    if (choice != null) {
                        // Link Completion Indicator in Objective
                        s1.append(ActionBarContext.getString(R.string.task_row_builder_append_2))
                        b1.end = s1.length
                        b1.target = s1
                        b1.applyColor(detailLabelColor)
                        b1.applyTextSize(12)
                        b1.applyTypeface(ResourcesCompat.getFont(ActionBarContext, R.font.source_emitter_font)!!)
                        val linkedText = concatSpannable(objectiveText, s1)
                        s1.clearSpans()
                        s1.clear()
                        s1.append(choice.displayName()).append(".")
                        b1.end = s1.length
                        b1.target = s1
                        b1.applyColor(detailLabelColor)
                        b1.applyTextSize(12)
                        b1.applyTypeface(ResourcesCompat.getFont(ActionBarContext, R.font.task_row_builder_apply_typeface)!!)
                        objectiveText = concatSpannable(linkedText, s1)
                        s1.clearSpans()
                        s1.clear()
                        if (!completion.comment.isNullOrEmpty()) {
                            // Add the comment (in place of a title).
                            s1.append("  ").append(completion.comment)
                            b1.end = s1.length
                            b1.target = s1
                            b1.applyColor(detailLabelColor)
                            b1.applyTextSize(12)
                            b1.applyTypeface(ResourcesCompat.getFont(ActionBarContext, R.font.task_row_builder_apply_typeface_4)!!)
                            objectiveText = concatSpannable(objectiveText, s1)
                            s1.clearSpans()
                            s1.clear()
                        }
                    }
                }
            } else {
                // Ordinary completion text
                s1.append(completion.value)
                b1.end = s1.length
                b1.target = s1
                b1.applyColor(detailLabelColor)
                b1.applyTextSize(12)
                b1.applyTypeface(ResourcesCompat.getFont(ActionBarContext, R.font.source_emitter_font)!!)
                objectiveText = concatSpannable(objectiveText, s1)
                s1.clearSpans()
                s1.clear()
            }
            // Serves only as a flag (0 or 1) recording that completion text replaced the objective
            // text.
            totalTasksDone = 1
        }
        if (totalTasksDone == 0) {
            // Objective text
            val objectiveStr: String? = item.objectiveText
            if (objectiveStr != null) {
                s1.append(objectiveStr)
                b1.end = s1.length
                b1.target = s1
                b1.applyColor(detailLabelColor)
                b1.applyTextSize(12)
                b1.applyTypeface(ResourcesCompat.getFont(ActionBarContext, R.font.source_emitter_font)!!)
                objectiveText = concatSpannable(objectiveText, s1)
                s1.clearSpans()
                s1.clear()
            }
        }

        val timeStamp = item.createdAt
        // The relative creation time is shown only for open tasks that have a creation time.
        val timeAgo: String? = if (timeStamp != null && completedAt == null) timeStamp.shortTimeAgo() else null
        if (objectiveText == null) {
            // Without objective text the trailing bullet of the past-due text is dropped.
            val pastDueText = viewModel.pastDueText
            if (pastDueText != null) {
                // Removes the trailing "•  " added above. Example: a past-due text of 20
                // characters keeps its first 17. When the task is not past due, pastDueText is
                // null and nothing is trimmed.
                viewModel.pastDueText = pastDueText.subSequence(0, pastDueText.length - 3)
            }
        }
        // In ADVANCED mode the past-due text is put in front of the objective text. In other modes
        // it stays only in viewModel.pastDueText.
        viewModel.objectiveText =
            if (listMode == ComplexityMode.ADVANCED) concatSpannable(viewModel.pastDueText, objectiveText)
            else objectiveText
        viewModel.timeAgo = timeAgo

        // The pair is cast as a TaskModel and a Stack of history items. The casts throw if the
        // holder contains other types.
        val statusTagHolder = item.stateHelper
        val tagHistoryItems = statusTagHolder.second as Stack<TaskStatusTagHistoryItem>
        val tagLocation = (statusTagHolder.first as TaskModel).location
        val useInitialTag =
            tagHistoryItems.size == 0 || (tagLocation != null && !tagLocation.areStatusTagsEnabled())
        val openStateTag: StatusTag?
        if (useInitialTag) {
            // Without a history, or with status tags disabled, use the initial tag.
            openStateTag = statusTagHolder.getInitialTag()
        } else {
            // Get the last item in tag history.
            val lastItem = tagHistoryItems.peek()
            val tagTable = lastItem.tagTable
            // A history entry without a tag table leaves the tag null, so no status icon is set
            // for the row.
            if (tagTable == null) {
                openStateTag = null
            } else {
                val tagId = lastItem.tagId
                val lastTag = tagTable.getStatusTagWithId(tagId)
                if (lastTag == null) {
                    // The tag is missing from its table, so fall back to the initial tag and log the issue.
                    openStateTag = statusTagHolder.getInitialTag()
                    StatusTagHelper.logExceptionTagMissingFromTable(tagTable.docId(), tagId, openStateTag)
                } else {
                    openStateTag = lastTag
                }
            }
        }
        val scheduleGroup = advancedScheduleHelper.getScheduleGroupForTask(dueDate, item.location)
        if (openStateTag != null) {
            val isPlanned =
                advancedScheduleHelper.advancedSchedulingEnabledForLocation(
                    location
                ) && item.advancedScheduling && advancedScheduleHelper.taskIsPlanned(
                    item.startDate,
                    item.location
                )
            val isBlocked = openStateTag.symbol == "paused-bars"
            // For open tags the icon is chosen in this priority order: urgent, then past due, then
            // planned (unless the tag symbol is "paused-bars"), then the tag's own symbol. Closed
            // tags always use their own symbol.
            val imageResId =
                if (openStateTag.isOpenState) {
                    if (emergency) {
                        StatusTag.urgentTag().symbolResIdForList
                    } else if (scheduleGroup === SPOpenScheduleGroup.PastDue) {
                        StatusTag.pastDueTag().symbolResIdForList
                    } else if (isPlanned && !isBlocked) {
                        StatusTag.plannedTag().symbolResIdForList
                    } else {
                        openStateTag.symbolResIdForList
                    }
                } else {
                    openStateTag.symbolResIdForList
                }
            viewModel.statusIcon = ContextCompat.getDrawable(ActionBarContext, imageResId)
            val isDash = openStateTag.symbol == "dash"
            val displayTheme = ActionBarContext.resources.configuration.uiMode
            val nightMode = AppCompatDelegate.getDefaultNightMode()
            // The "dash" icon is tinted only in dark mode: either the app forces night mode, or it
            // follows the system and the current configuration reports night.
            if ((nightMode == AppCompatDelegate.MODE_NIGHT_YES || nightMode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM && (displayTheme and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) && isDash) {
                val primaryLabelDarkModeColor = resolveThemeColor(R.attr.task_row_builder_resolve_theme_color_2)
                viewModel.statusIcon!!.setTint(primaryLabelDarkModeColor)
            }
        }

        val completed = if (completionStep == null) null else completionStep.completion
        val imageRequest = ImageRequestBuilder()
        viewModel.imageRequest = imageRequest
        val attachmentHelper = item.attachmentHelper
        // Images are chosen in this order: completion image block, rating image, objective image
        // (open tasks only), and finally the category icon as the main image. When a photo is
        // found, the category icon becomes its placeholder.
        run imageSelection@{
            if (completedAt != null && completionStep != null && completionStep.canHaveThumbnail() && completed != null) {
                val block = completed.getCompletionImageBlock(0)
                if (block != null) {
                    imageRequest.clear()
                    imageRequest.block = block
                    imageRequest.imageTypes = arrayOf(ImageAttachmentType.THUMBNAIL)
                    applyCategoryIcon(item, true, imageRequest)
                    // A second completion image block is enough to mark the row as having multiple
                    // images.
                    viewModel.hasMultipleImages = completed.getCompletionImageBlocks().size > 1
                    return@imageSelection
                }
                val ratingImage = completed.ratingImageForDisplay
                if (ratingImage != null) {
                    imageRequest.setRatingImage(ratingImage, ImageAttachmentType.THUMBNAIL)
                    applyCategoryIcon(item, true, imageRequest)
                    viewModel.hasMultipleImages = completed.attachmentIdsHaveMultiplePhotos()
                    return@imageSelection
                }
            }
            // Objective photos are used only for open tasks, and only when a thumbnail attachment
            // exists for the objective image.
            if (!imageRequest.hasImage && completedAt == null) {
                val thumbnail = ImageAttachmentType.THUMBNAIL
                if (attachmentHelper.getAttachment("image", "objective", AttachmentType.IMAGE, thumbnail.modelValue) != null) {
                    val block = attachmentHelper.getAttachmentBlocks("image", "objective")[0] as AttachmentMetaModel.Block?
                    if (block != null) {
                        imageRequest.clear()
                        imageRequest.block = block
                        imageRequest.imageTypes = arrayOf(thumbnail)
                        applyCategoryIcon(item, true, imageRequest)
                        viewModel.hasMultipleImages =
                            attachmentHelper.getAttachmentBlocks("image", "objective").size > 1
                        return@imageSelection
                    }
                }
            }
            // Without any photo, the category icon becomes the image itself (isForeground false)
            // instead of a placeholder.
            if (!imageRequest.hasImage) {
                applyCategoryIcon(item, false, imageRequest)
            }
        }

        // Completed tasks show the creator's profile, loaded from the database by createdBy. Open
        // tasks show the assignee. When the creator document is missing, user is null.
        val user: UserModel?
        if (completedAt != null) {
            val cdoc = DatabaseManager.getInstance().getDocument(item.createdBy)
            user = if (cdoc != null) PhoneNumberModel(cdoc) else null
        } else {
            user = item.getAssignee()
        }
        val context = ActionBarContext
        val ringStyle = RingStyle()
        // Ring values are resolved from a context wrapped with the task row theme, not from
        // ActionBarContext's style.
        val ringContext = ContextColorResolver.withTheme(context, R.style.TaskRowBuilderWithTheme)
        ringStyle.hasBorder = true
        ringStyle.borderWidth = ContextColorResolver.resolveColor(ringContext, R.attr.success_action_resolve_attribute)
        val percent = item.completionPercent
        if (isObmeVia) {
            ringStyle.hasGlow = true
            // Workspace rings use the completion percent for padding, with 5 when the percent is
            // null or zero. Example: 40 gives 40, and 0 gives 5.
            val value = if (percent != null && percent.toInt() != 0) percent.toInt() else 5
            ringStyle.padding = value
            if (completedAt != null) {
                ringStyle.glowRadius = ContextColorResolver.resolveColor(ringContext, R.attr.task_row_builder_glow_radius)
            } else {
                ringStyle.glowRadius = ContextColorResolver.resolveColor(ringContext, R.attr.task_row_builder_glow_radius_2)
            }
        }
        // Temporary users get a shadow and different placeholder colours. A null user counts as
        // not temporary.
        val unknown = if (user != null) user.isTempUser else false
        ringStyle.hasShadow = unknown
        ringStyle.shadowRadius = ContextColorResolver.resolveColor(ringContext, R.attr.source_emitter_sync_status_for_display_2)

        if (user != null) {
            ringStyle.tag = ObmeViaUtils.getInitials(user)
            // This placeholder resource is overwritten below for temporary users.
            ringStyle.placeholderResId = ContextColorResolver.resolveColor(ringContext, R.attr.source_emitter_sync_status_for_display)
        }
        if (unknown) {
            ringStyle.placeholderColor = ContextColorResolver.resolveColor(ringContext, R.attr.time_tracking_upload_function_resolve_attribute_2)
            ringStyle.placeholderResId = ContextColorResolver.resolveColor(ringContext, R.attr.source_emitter_sync_status_for_display_2)
        } else {
            ringStyle.placeholderColor = ContextColorResolver.resolveColor(ringContext, R.attr.task_row_builder_placeholder_color)
        }

        DisplayableUserProfileViewAttachmentHelper.decorateParamsWithResourceUris(
            ringStyle,
            user,
            context
        )

        viewModel.ringStyle = ringStyle
        // Swipe actions are added only when the task does not hide them and a permissions object
        // exists for its location. A missing permissions object is logged and the row gets no
        // actions.
        if (!item.hidesSwipeActions()) {
            val currentUser = AppSession.getInstance().user!!

            val iAmAssignedToThis = com.facebook.imageutils.UiHelpers.areEqual(
                item.assignedTo,
                currentUser.docId()
            )

            val perms = currentUser.getCurrentPermissions(item.location!!)
            if (perms == null) {
                Timber.e("No permissions object found; no underswipe allowed.")
            } else {
                // Being the assignee allows completion even without the completeAssignment
                // permission.
                val canCompleteAssignment = perms.completeAssignment || iAmAssignedToThis
                val canReopenAssignment = perms.reopenCompleteAssignment

                //general permission
                val completionOkay: Boolean = if (isObmeVia) {
                    percent != null && percent.toInt() == 100
                } else if (categoryKey != null && (!isSubCategoryFeatureFlagEnabled(
                        ActionBarContext,
                        item.location
                    ) && !isSubcategoryRequested(
                        item.location!!, categoryKey
                    ) || !isSubcategoryMissing(
                        item.location, CategoryTuple(categoryKey, subCategoryKey)
                    ))
                ) {
                    // Categories that need a resource review cannot be cancelled from the list.
                    val locationCategories = item.location!!.categories
                    val subCategory = locationCategories?.getSubCategoryWithId(subCategoryKey)
                    val category1 = locationCategories?.getCategoryWithId(categoryKey)
                    if (subCategory != null && subCategory.resourceReview !== ResourceReview.Null) {
                        false
                    } else if (category1 != null && category1.resourceReview !== ResourceReview.Null) {
                        false
                    } else if (!item.isCustomNamed()) {
                        canCompleteAssignment
                    } else {
                        false
                    }
                } else {
                    false
                }

                val b = viewModel.swipeActions
                // Completed tasks can only be reopened, and only with the reopen permission. Open
                // tasks always get the schedule action, get the timeframe action when permitted,
                // and get the complete action when completionOkay and the permission both hold.
                if (completedAt != null) {
                    if (canReopenAssignment) {
                        b.add(
                            SwipeAction(
                                ActionBarContext.getString(R.string.task_row_builder_3),
                                resolveThemeResourceId(R.attr.task_row_builder_resolve_theme_resource_id_3),
                                ItemActionClickListener(this, item, 0)
                            )
                        )
                    }
                } else {
                    b.add(
                        SwipeAction(
                            ActionBarContext.getString(R.string.task_row_builder_2),
                            resolveThemeResourceId(R.attr.task_row_builder_resolve_theme_resource_id_2),
                            ScheduleClickListener(this, viewModel, 0)
                        )
                    )
                    if (perms.modifyAssignmentTimeframe) {
                        b.add(
                            SwipeAction(
                                ActionBarContext.getString(R.string.task_row_builder_4),
                                resolveThemeResourceId(R.attr.task_row_builder_resolve_theme_resource_id),
                                ScheduleClickListener(this, viewModel, 1)
                            )
                        )
                    }
                    if (completionOkay && canCompleteAssignment) {
                        b.add(
                            SwipeAction(
                                ActionBarContext.getString(R.string.task_row_builder),
                                resolveThemeResourceId(R.attr.source_emitter_sync_status_for_display_2),
                                ItemActionClickListener(this, item, 1)
                            )
                        )
                    }
                }
            }
        }
        val assignee = item.getAssignee()
        val createdBy = item.getCreator()

        val site = AppSession.getInstance().site
        val language = displayLanguage()
        val locationModel = item.location

        // Construct search text for filtering.
        var searchableString =
            if (assignee != null) ObmeViaUtils.resolveDisplayName(assignee, ActionBarContext) + " " else ""
        if (createdBy != null) {
            if (createdBy.isResident) {
                searchableString = searchableString + ObmeViaUtils.resolveDisplayName(
                    createdBy,
                    ActionBarContext
                ) + " "
            } else if (SPUser.isAnsweringServiceUser(item.location, createdBy.userId)) {
                // For answering service creators, the phone number is searched instead of the name
                // when one is present.
                val phoneNumber = createdBy.phoneNumber
                if (phoneNumber != null) {
                    searchableString = searchableString + phoneNumber + " "
                } else {
                    searchableString = searchableString + ObmeViaUtils.resolveDisplayName(
                        createdBy,
                        ActionBarContext
                    ) + " "
                }
            } else {
                searchableString = searchableString + ObmeViaUtils.resolveDisplayName(
                    createdBy,
                    ActionBarContext
                ) + " "
            }
        }
        if (site != null) {
            val sitePlaceNames = site.sitePlaceNames
            if (sitePlaceNames != null) {
                val placeText = sitePlaceNames.longFormPlaceName(place)
                if (placeText != null) {
                    searchableString = searchableString + placeText + " "
                }
            }
        }

        // Workspace tasks contribute their name. Other tasks contribute the category name and then
        // the subcategory name, which is the reverse of their order in the displayed text.
        if (isObmeVia && name != null) {
            searchableString = searchableString + name + " "
        } else if (locationModel != null) {
            val locationCategories = locationModel.categories
            if (locationCategories != null) {
                if (categoryKey != null) {
                    val category = locationCategories.getCategoryWithId(categoryKey)
                    if (category != null) {
                        searchableString =
                            searchableString + category.getDisplayNameForCategoryType(language) + " "
                    }
                }
                if (subCategoryKey != null) {
                    val subCategory = locationCategories.getSubCategoryWithId(subCategoryKey)
                    if (subCategory != null) {
                        searchableString =
                            searchableString + subCategory.getDisplayNameForCategoryType(language) + " "
                    }
                }
            }
        }

        val friendlyId = item.friendlyId
        if (friendlyId != null) {
            searchableString = searchableString + friendlyId + " "
        }

        if (areTagsEnabledForLocation(locationModel)) {
            val language1 = displayLanguage()
            val textToBeAddedToSearchableString = ArrayList<String>()
            // Completed tasks add the tag names of the task and of its completion. Open tasks add
            // the tag names of the subcategory (or the category when there is no subcategory), the
            // place, the task, and a resident creator.
            if (completedAt != null && completionStep != null) {
                // Add task tags to search
                textToBeAddedToSearchableString.addAll(getTagNamesForDocument(taskId, "tags", language1))
                // Add Completion tags to search
                val completionId = completionStep.completionID
                if (completionId != null) {
                    textToBeAddedToSearchableString.addAll(getTagNamesForDocument(completionId, "tags", language1))
                }
            } else {
                val category = if (subCategoryKey != null) subCategoryKey else categoryKey
                textToBeAddedToSearchableString.addAll(getTagNamesForDocument(category, "tags", language1))
                textToBeAddedToSearchableString.addAll(getTagNamesForDocument(place, "tags", language1))
                textToBeAddedToSearchableString.addAll(getTagNamesForDocument(taskId, "tags", language1))

                // If the creator is a resident, add its tags as well.
                if (item.getCreator()?.isResident == true) {
                    textToBeAddedToSearchableString.addAll(
                        getTagNamesForDocument(item.getCreator()!!.userId, "tags", language1)
                    )
                }
            }
            if (textToBeAddedToSearchableString.size > 0) {
                searchableString = searchableString + separateTagsBySpace(textToBeAddedToSearchableString)
            }
        }
        viewModel.searchable = Queryable(searchableString)

        // The attachment marker is set only for open tasks in ADVANCED mode that have at least one
        // file attachment block.
        viewModel.hasAttachments =
            !attachmentHelper.getAllFileAttachmentBlocks().isEmpty() && completedAt == null && listMode == ComplexityMode.ADVANCED

        return viewModel
    }

    /**
     * Builds only the header for a raw row, reading its fields directly and using this builder's
     * location. Rows with a parent take their header from the row's own groupName, hashed as in
     * buildViewModel.
     */
    override fun createRow(row: x): StringCursor {
        // Place grouping here is chosen through SortModeMap's switch map, while buildViewModel
        // tests the raw ordinals 3 and 2. Both must pick the same sort modes so headers match the
        // rows under them.
        val flag = SortModeMap.`$SwitchMap$com$obmevia$sightplanlib$model$task$SortingEnums$SortMode`[filterSettings.sortMode!!.ordinal]
        when (flag) {
            1,
            2 -> {
                return placeGroup(row.k("place"))
            }
            else -> {
                if (row.k("parent") != null) {
                    val groupName = row.l("groupName")
                    return if (groupName is String) {
                        StringCursor(groupName, groupName.hashCode())
                    } else {
                        StringCursor("UNKNOWN", 433141802)
                    }
                }
                // The shared MultiCallbackHandler instance is created and stored the first time it
                // is needed, then reused by later calls.
                var callbackHandler = MultiCallbackHandler.instance
                if (callbackHandler == null) {
                    callbackHandler = MultiCallbackHandler(13)
                    MultiCallbackHandler.instance = callbackHandler
                }
                // A missing dueDate field leads to the Unscheduled group below.
                val dueDate = callbackHandler.getOrCreateLocation(row.k("dueDate"))
                var joda: DateTime? = null
                if (row.k("completedAt") != null) {
                    joda = DateTime(callbackHandler.getOrCreateLocation(row.k("completedAt")))
                }

                val emergency = row.e("isEmergency")
                // Completed tasks are grouped by completion date, open ones by schedule.
                if (filterSettings.completionStatus == Status.COMPLETED) {
                    if (joda != null && location.timezoneOffset != null) {
                        val group =
                            dateToScheduleGroupConverter.completedGroupForCompletionDateJoda(
                                joda,
                                location.timezoneOffset!!
                            )
                        return StringCursor(ActionBarContext.getString(ScheduleGroupLabels.labelResIdFor(group)), group.ordinal)
                    }
                    val group = SPCompletedScheduleGroup.Unassigned
                    return StringCursor(ActionBarContext.getString(ScheduleGroupLabels.labelResIdFor(group)), group.ordinal)
                }
                if (emergency) {
                    val group = SPOpenScheduleGroup.Urgent
                    return StringCursor(ActionBarContext.getString(ScheduleGroupResources.getLabelRes(group)), group.ordinal)
                }
                if (dueDate == null) {
                    val group = SPOpenScheduleGroup.Unscheduled
                    return StringCursor(ActionBarContext.getString(ScheduleGroupResources.getLabelRes(group)), group.ordinal)
                }
                val group = advancedScheduleHelper.getScheduleGroupForTask(dueDate, location)
                return StringCursor(ActionBarContext.getString(ScheduleGroupResources.getLabelRes(group)), group.ordinal)
            }
        }
    }

    override fun transform(row: k0?): AssetItem? {
        // A null row makes the cast throw instead of returning null.
        return buildFromDocument(row as k0)
    }

    override fun onEvent(complexityMode: ComplexityMode) {
        // Rows that are already built keep the mode they were built with.
        listMode = complexityMode
    }

    companion object {
        @JvmStatic
        val ActionBarContext: ContextThemeWrapper
            get() {
                val context = ObmeViaMobileApp.appContext
                return ContextThemeWrapper(context, R.style.EmitterDispatcherContextThemeWrapper)
            }

        @JvmStatic
        fun concatSpannable(first: CharSequence?, second: CharSequence?): CharSequence {
            val tail: CharSequence = second ?: ""
            if (first == null) {
                return TextUtils.concat("", tail)
            }
            return TextUtils.concat(first, tail)
        }

        /**
         * Returns TypedValue.data, which is the colour integer for a colour attribute. When the
         * attribute cannot be resolved, the fresh TypedValue's default of 0 is returned.
         */
        private fun resolveThemeColor(attr: Int): Int {
            val context = ActionBarContext
            val value = TypedValue()
            context.theme.resolveAttribute(attr, value, true)
            return value.data
        }

        /**
         * Returns the resource id the attribute points to, or 0 when it resolves to an inline
         * value or cannot be resolved.
         */
        private fun resolveThemeResourceId(attr: Int): Int {
            val context = ActionBarContext
            val value = TypedValue()
            context.theme.resolveAttribute(attr, value, true)
            return value.resourceId
        }

        /**
         * Uses the language of the first preferred locale, or English when the locale list is
         * empty.
         */
        private fun displayLanguage(): String {
            val locale = LocaleListCompat.getDefault()[0]
            return if (locale == null) Locale.ENGLISH.language else locale.language
        }

        @JvmStatic
        fun applyCategoryIcon(
            settings: RapidModeSettings,
            isForeground: Boolean,
            builder: ImageRequestBuilder
        ) {
            val location = settings.location ?: return
            val hasSubCategory = settings.subCategory != null
            val hasCategory = settings.category != null
            val isSuggestedTask = settings.isWorkTypeDetailSuggested

            var iconId: String? = null

            // Workspace tasks use their workspace icon.
            if (settings.isWorkspace) {
                val spw = location.workSpaces
                if (spw != null) {
                    val ws = spw.getWorkspaceForId(settings.workspace)
                    if (ws != null) iconId = ws.iconId
                }
            }

            // Suggested tasks fall back to the category icon.
            if (!com.facebook.imageutils.UiHelpers.hasText(iconId) && isSuggestedTask) {
                val categories = location.categories
                if (categories != null) {
                    val category = categories.getCategoryWithId(settings.category)
                    if (category != null) {
                        iconId = category.iconId
                    }
                }
            }

            // If we can, use the subcategory icon since we aren't for a suggested task.
            if (!com.facebook.imageutils.UiHelpers.hasText(iconId) && hasSubCategory && !isSuggestedTask) {
                val categories = location.categories
                if (categories != null) {
                    val subcategory = categories.getSubCategoryWithId(settings.subCategory)
                    if (subcategory != null) {
                        iconId = subcategory.iconId
                    }
                }
            }

            // Otherwise fall back to the category icon.
            if (!com.facebook.imageutils.UiHelpers.hasText(iconId) && hasCategory) {
                val categories = location.categories
                if (categories != null) {
                    val category = categories.getCategoryWithId(settings.category)
                    if (category != null) {
                        iconId = category.iconId
                    }
                }
            }

            // The icon is applied only when `UiHelpers.hasText(iconId)` holds, with the same tint and fit-center
            // either way.
            if (com.facebook.imageutils.UiHelpers.hasText(iconId)) {
                val secondaryTextColor = resolveThemeColor(R.attr.source_emitter_sync_status_for_display_3)
                val filter = PorterDuffColorFilter(secondaryTextColor, PorterDuff.Mode.SRC_ATOP)
                val fitCenter = ScaleType.FIT_CENTER
                if (isForeground) {
                    // The placeholder is given as a URI from the icon factory, using the
                    // location's icon table. The background branch passes the icon id and table to
                    // the builder instead.
                    val placeholderUri = IconFactory.getInstance().getUriForIconId(iconId, location.iconTableId)
                    builder.placeholderScaleType = fitCenter
                    builder.placeholderColorFilter = filter
                    builder.placeholderUri = placeholderUri
                } else {
                    builder.scaleType = fitCenter
                    builder.setIcon(iconId, location.iconTableId)
                    builder.setColorFilter(filter)
                }
            }
        }
    }

}
