package app.tasks

import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanmobile.feature.assignment.details.subtask.epoxy.TaskListItemInfo

import android.graphics.drawable.Drawable
import app.buildinfo.SwipeAction
import app.remotefetch.ImageRequestBuilder
import app.tasklist.ComplexityMode
import app.ui.ringimage.RingStyle
import com.obmevia.sightplanlib.model.search.Queryable
import com.obmevia.sightplanlib.model.search.QueryRetriever
import java.util.Date

/**
 * One row of a task list: the task's texts, icon, image, schedule group and swipe actions, as the
 * row builders fill it and the list row shows it. Some builders use other names for the same
 * values; those names read and write the same fields.
 */
class AssetItem(
    val taskId: String?,
    docId: String?
) : TaskListItemInfo, QueryRetriever {
    /** The task document's id, also the row id (docId is the row's revision). */
    @JvmField val id: String? = taskId

    /** A task row, never a group header. */
    override fun isHeader() = false

    /** The task the row shows, when the builder has it (the project task list sets it). */
    var progressItem: SPProgressItem? = null

    val progressItemId: String?
        get() = id

    // Texts
    var title: CharSequence? = null
    var subtitle: CharSequence? = null
    var detail: CharSequence? = null
    var timeText: CharSequence? = null

    /** Past-due text, kept apart: ADVANCED mode puts it before the objective in the detail. */
    var pastDueText: CharSequence? = null

    var categoryText: CharSequence?
        get() = title
        set(value) { title = value }
    var appointmentText: CharSequence?
        get() = subtitle
        set(value) { subtitle = value }
    var objectiveText: CharSequence?
        get() = detail
        set(value) { detail = value }
    var timeAgo: CharSequence?
        get() = timeText
        set(value) { timeText = value }

    // Display mode and state
    var complexity: ComplexityMode = ComplexityMode.SIMPLE
    var complexityMode: ComplexityMode
        get() = complexity
        set(value) { complexity = value }
    var mode: ComplexityMode
        get() = complexity
        set(value) { complexity = value }

    var isCompleted: Boolean = false
    var completed: Boolean
        get() = isCompleted
        @JvmName("setCompletedValue")
        set(value) { isCompleted = value }

    var isRapidMode: Boolean = false
    var escalated: Boolean = false
    var takenOffSite: Boolean = false
    var taskCreatedOnDevice: Boolean = false

    /** Set for a row that should animate when it is next bound; cleared once it has. */
    var shouldAnimate: Boolean = false

    /**
     * Compared with `id` and `complexity` when the list diffs its rows (text compare): the row's
     * revision, so an edited task's row is redrawn.
     */
    var payload: String? = docId

    // Icons and images
    var icon: Drawable? = null
    var statusIcon: Drawable?
        get() = icon
        set(value) { icon = value }

    var iconRequest: ImageRequestBuilder? = null
    var imageRequest: ImageRequestBuilder?
        get() = iconRequest
        set(value) { iconRequest = value }

    var profileSettings: RingStyle? = null
    var ringStyle: RingStyle?
        get() = profileSettings
        set(value) { profileSettings = value }
    var userProfileParams: RingStyle?
        get() = profileSettings
        set(value) { profileSettings = value }

    var showSecondIcon: Boolean = false
    var hasMultipleImages: Boolean
        get() = showSecondIcon
        set(value) { showSecondIcon = value }

    var showThirdIcon: Boolean = false
    var hasAttachments: Boolean
        get() = showThirdIcon
        set(value) { showThirdIcon = value }

    /** Whether the task links assets, sent with the row's click event. */
    var assetLinks: Boolean = false

    // Grouping
    var scheduleGroup: Int = 0
    var groupIndex: Int
        get() = scheduleGroup
        set(value) { scheduleGroup = value }
    var scheduleGroupIndex: Int
        get() = scheduleGroup
        set(value) { scheduleGroup = value }

    val sectionId: Int
        get() = scheduleGroup

    var groupLabel: String? = null
    var groupName: String?
        get() = groupLabel
        set(value) { groupLabel = value }
    var scheduleGroupLabel: String?
        get() = groupLabel
        set(value) { groupLabel = value }

    /** When the task was escalated, for rows sorted by escalation. */
    var advancedSchedule: Date? = null

    // Search
    var queryable: Queryable? = null
    var searchable: Queryable?
        get() = queryable
        set(value) { queryable = value }

    /** The page controller's name filter reads the same value (SourcePageSubscriber). */
    override fun getQueryables(): Queryable? = queryable

    override fun setQueryables(queryables: Queryable?) {
        queryable = queryables
    }

    // Actions
    val actions: ArrayList<SwipeAction> = ArrayList()
    val swipeActions: ArrayList<SwipeAction>
        get() = actions

    /** Sort keys: the escalation date first, the task's id when either row has none. */
    val c: Date?
        get() = advancedSchedule
    val a: String?
        get() = id
}
