package app.listeners

import android.util.TypedValue
import android.view.View
import android.view.ViewParent
import androidx.appcompat.view.ContextThemeWrapper
import app.ui.ContextColorResolver
import app.event.StandardTaskListItemClickEvent
import com.obmevia.sightplanmobile.R
import imageutil.ImageUtils as HashUtils
import app.status.AnimationUpdateHandler
import app.status.DeferredActionRunnable
import app.status.SwipeRowModel
import app.tasklist.ComplexityMode
import app.tasks.AssetItem
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.facebook.imageutils.UiHelpers
import com.obmevia.sightplanlib.util.ui.ColorTransitionRunnable
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.feature.assignment.task_list.epoxy.TaskListRowEpoxyModelClickListener
import org.greenrobot.eventbus.EventBus

/**
 * Epoxy model for one task row. Clicks go to the given listener, or to the EventBus when none is
 * set.
 */
class TaskListRowModel private constructor(
    val task: AssetItem,
    val isSelectable: Boolean,
    var clickListener: TaskListRowEpoxyModelClickListener?
) : EpoxyModelWithHolder<SwipeRowModel>(), View.OnClickListener {

    // track the view-holder that is currently bound to this model
    // used for closing open swipe views
    var boundHolder: SwipeRowModel? = null

    constructor(task: AssetItem) : this(task, false, null)

    constructor(task: AssetItem, clickListener: TaskListRowEpoxyModelClickListener?) : this(task, false, clickListener)

    /**
     * The Int argument is never read. Choosing this overload is what makes the row selectable.
     */
    constructor(task: AssetItem, selectableFlag: Int) : this(task, true, null)

    override fun createNewHolder(parent: ViewParent): SwipeRowModel {
        return SwipeRowModel()
    }

    override fun bind(holder: SwipeRowModel) {
        val row = holder
        // Kept so that unbind and onClick can tell whether this model is currently bound to a
        // view.
        boundHolder = row
        // Holders are recycled, so the views are reset before fresh values are bound.
        row.resetViews()
        row.contentView.setOnClickListener(this)

        row.profileView.settings = task.profileSettings

        val effectiveCompatibilityMode = task.complexity

        // if we're in a mode that has a profile icon,
        // we need to show the user details too
        if (effectiveCompatibilityMode == ComplexityMode.ADVANCED) {
            row.profileView.visibility = View.VISIBLE
            row.timeView.visibility = View.VISIBLE
            row.timeView.text = task.timeText
        } else {
            row.profileView.visibility = View.GONE
            row.timeView.visibility = View.GONE
        }

        // set texts
        row.titleView.text = task.title

        if (task.subtitle != null && task.subtitle!!.isNotEmpty()) {
            row.subtitleView.text = task.subtitle
        } else {
            row.subtitleView.visibility = View.GONE
        }
        if (task.detail != null && task.detail!!.isNotEmpty()) {
            row.detailView.visibility = View.VISIBLE
            row.detailView.text = task.detail
            // While a detail line is shown, the subtitle is limited to one line.
            row.subtitleView.maxLines = 1
        } else {
            row.detailView.visibility = View.GONE
        }

        // set the image
        row.iconView.setImageDrawable(task.icon)
        row.iconView.visibility = View.VISIBLE
        row.avatarView.visibility = View.VISIBLE
        val iconConfig = task.iconRequest
        iconConfig?.owner = this
        row.avatarView.applyAttachment(iconConfig)

        if (task.shouldAnimate) {
            // The flag is cleared before animating, so the highlight plays once per task and not
            // on every rebind.
            task.shouldAnimate = false

            val currentTheme = ObmeViaMobileApp.appContext
            val activeColorAttr = R.attr.task_list_row_model_active_color_attr
            val inactiveColorAttr = R.attr.task_list_row_model_inactive_color_attr

            // get the correct colors
            val highlightRes = ContextThemeWrapper(currentTheme, R.style.EmitterDispatcherContextThemeWrapper)
            val activeColorValue = TypedValue()
            highlightRes.theme.resolveAttribute(activeColorAttr, activeColorValue, true)
            val activeColor = activeColorValue.resourceId
            val inActiveColorValue = TypedValue()
            highlightRes.theme.resolveAttribute(inactiveColorAttr, inActiveColorValue, true)
            val inactiveColor = inActiveColorValue.resourceId
            val trueActiveColor = ContextColorResolver.resolveColor(row.rootView.context, activeColor)
            val trueInactiveColor = ContextColorResolver.resolveColor(row.rootView.context, inactiveColor)

            // setup the fading animation color objects
            val updateViewHandler = AnimationUpdateHandler(row, 0)
            val fadeInIcon = ColorTransitionRunnable(row.rootView,
                trueActiveColor,
                trueInactiveColor, updateViewHandler, null
            )
            val fadeOutIconClosure = DeferredActionRunnable(row, trueActiveColor, 0)
            val fadeOutIcon = ColorTransitionRunnable(row.rootView,
                trueInactiveColor,
                trueActiveColor,
                updateViewHandler,
                fadeOutIconClosure
            )
            // The first transition starts 500 ms after bind and the second at 1300 ms, leaving 800
            // ms between them.
            row.rootView.postDelayed(fadeInIcon, 500)
            row.rootView.postDelayed(fadeOutIcon, 500L + 800L)
        }

        // figure out if we want to show the secondary icon
        row.secondIconView.visibility = if (task.showSecondIcon) View.VISIBLE else View.GONE

        // setup third icon (if included)
        row.thirdIconView.visibility = if (task.showThirdIcon) View.VISIBLE else View.GONE

        // actions
        row.addActionButtons(task.actions)
    }

    override fun getDefaultLayout(): Int {
        return R.layout.package_row_model
    }

    override fun unbind(holder: SwipeRowModel) {
        super.unbind(holder)
        if (boundHolder != null) {
            // Unbinding a bound row closes whatever swipe row is open.
            SwipeRowModel.closeOpenRow()
        }
        boundHolder = null
    }

    override fun onClick(view: View) {
        if (boundHolder != null) {
            // try to close open swipe row
            // if swipe row was opened, just close it and return
            // (prevents commands being triggered while a swipe row is open)
            if (SwipeRowModel.closeOpenRow()) {
                return
            }
        }

        // if no listener exists, use the default action (bus)
        if (clickListener == null) {
            // The bus event also carries the asset links and the selectable flag, which the
            // listener event does not.
            EventBus.getDefault().post(StandardTaskListItemClickEvent(task.progressItemId!!, task.assetLinks, isSelectable))
        }
        // if a listener exists, forget `StandardTaskListItemClickEvent`
        // and use our listener instead
        else {
            clickListener?.onRowClick(TaskListItemClickEvent(task.progressItemId!!))
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        // The checks below add task id, section, complexity and payload to the superclass
        // comparison.
        if (!super.equals(other)) return false

        // compare bindable data
        if (other is TaskListRowModel) {
            if (other.task.id != task.id) return false

            // if section changes, consider rows changed
            if (other.task.sectionId != task.sectionId) return false

            // if complexity changes, consider rows changed
            if (other.task.complexity != task.complexity) return false

            // if the payload changes, consider rows changed
            if (!UiHelpers.areEqual(other.task.payload, task.payload)) return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Only complexity and payload are hashed. Both are compared in equals, so equal models
        // always hash alike, while rows that differ only in id or section may collide.
        return HashUtils.hashPair(task.complexity, task.payload)
    }
}
