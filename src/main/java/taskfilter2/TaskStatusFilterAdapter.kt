/*
 * Lists the status tags of either the open or the closed state as checkable rows over
 * TaskFilterSettings.selectedStatusIds. The constructor reads the session location's status tag
 * table and records the default and non-default tag ids of both states. It then fills statusTags
 * for the chosen screen, putting the default tag ahead of the sorted others. A click toggles one
 * tag id, sets completionStatus and removes every id of the other state, so afterwards the
 * selection holds no ids of that state. It then calls mutate and re-binds the row.
 * configureAfterInit must follow construction to create the menu listeners, register the change
 * runnable and set the title.
 */
package taskfilter2

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import app.query.DeferredActionRunnable
import app.scaling.ScaleType as IconScaleTypes
import app.di2.AppSession
import app.sort.ItemComparator
import app.sync.StorageComponentImpl
import app.taskfilter.SubFilterScreen
import com.obmevia.sightplanlib.model.status.SPStatusTagTable
import com.obmevia.sightplanlib.model.status.StatusTag
import com.obmevia.sightplanlib.model.task.Status
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.AdvancedOpenScheduleGroupHelper
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory
import timber.log.Timber
import java.util.Arrays
import java.util.Collections
import java.util.Objects

class TaskStatusFilterAdapter : FilterCategory {

	@JvmField
	val statusTags = ArrayList<StatusTag>()
	/**
	 * Built from the app's storage component for each adapter; in this class it only decides
	 * whether the planned tag is listed.
	 */
	val advancedScheduleHelper: AdvancedOpenScheduleGroupHelper = (AppAccess.getDataStorageComponent(ObmeViaMobileApp.appContext) as StorageComponentImpl).createAdvancedOpenScheduleGroupHelper()
	/**
	 * Which screen this adapter serves; only OpenStatuses and ClosedStatuses fill the list or
	 * restrict the selection.
	 */
	lateinit var statusType: SubFilterScreen
	lateinit var statusTagTable: SPStatusTagTable
	/**
	 * Ids of both states are kept whatever the screen, because a click must remove the other
	 * state's ids from the selection.
	 */
	lateinit var defaultOpenTagId: String
	lateinit var defaultClosedTagId: String
	lateinit var nonDefaultOpenTagIds: ArrayList<String>
	lateinit var nonDefaultClosedTagIds: ArrayList<String>
	lateinit var defaultTagId: String
	lateinit var openStatusRunnable: StatusTypeMenuItemListener
	lateinit var closedStatusRunnable: StatusTypeMenuItemListener
	lateinit var changeRunnable: DeferredActionRunnable

	constructor(
		context: Context,
		filterSettings: TaskFilterSettings?,
		statusType: SubFilterScreen
	) : super() {
		// Without settings the constructor returns early, so statusTags stays empty and the
		// lateinit fields stay unset.
		if (filterSettings == null) {
			Timber.e("No task filter settings for status; cannot continue!")
			return
		} else {
			this.filterSettings = filterSettings
		}

		this.statusType = statusType

		val location = AppSession.getInstance().location
		// Throws NullPointerException when there is no location or it has no document, before any
		// tag is read.
		Objects.requireNonNull(location!!.document)
		val statusTagTable = location!!.taskStatusTagTable

		this.statusTagTable = statusTagTable!!
		defaultOpenTagId = statusTagTable.defaultOpenTag!!.tagId!!
		defaultClosedTagId = statusTagTable.defaultClosedTag!!.tagId!!
		val nonOpenStateTags: List<StatusTag?> = statusTagTable.nonDefaultOpenStateTags
		// A null tag or null tagId in the table throws while its id is copied.
		nonDefaultOpenTagIds = ArrayList(nonOpenStateTags.size)

		var i = 0
		val openSize: Int = nonOpenStateTags.size

		while (i < openSize) {
			nonDefaultOpenTagIds.add(nonOpenStateTags.get(i)!!.tagId!!)
			++i
		}

		val nonClosedStateTags: List<StatusTag?> = statusTagTable.nonDefaultClosedStateTags
		nonDefaultClosedTagIds = ArrayList(nonClosedStateTags.size)
		var j = 0
		val closedSize: Int = nonClosedStateTags.size

		while (j < closedSize) {
			nonDefaultClosedTagIds.add(nonClosedStateTags.get(j)!!.tagId!!)
			++j
		}

		val tagTable = location!!.taskStatusTagTable!!
		// Any other screen value leaves statusTags empty and defaultTagId unset.
		when (statusType) {
			SubFilterScreen.OpenStatuses -> {
				val defaultOpenTag = tagTable.defaultOpenTag!!
				defaultTagId = defaultOpenTag.tagId!!
				val nonDefaultOpenTags: List<StatusTag> = tagTable.nonDefaultOpenStateTags
				var list: ArrayList<StatusTag> = statusTags
				list.addAll(nonDefaultOpenTags)
				list = statusTags
				// Only the non-default tags are sorted; the default is inserted afterwards, so the
				// comparator never moves it.
				Collections.sort(list, ItemComparator(17))
				// With sorted [A, B] and planning enabled the result is [Planned, Default, A, B].
				// Without planning it is [Default, A, B].
				list.add(0, defaultOpenTag)
				if (advancedScheduleHelper.advancedSchedulingEnabledForLocation(location)) {
					list.add(0, StatusTag.plannedTag())
				}
			}
			SubFilterScreen.ClosedStatuses -> {
				val defaultClosedTag = tagTable.defaultClosedTag!!
				defaultTagId = defaultClosedTag.tagId!!
				val nonDefaultClosedTags: List<StatusTag> = tagTable.nonDefaultClosedStateTags
				var list: ArrayList<StatusTag> = statusTags
				list.addAll(nonDefaultClosedTags)
				list = statusTags
				Collections.sort(list, ItemComparator(18))
				list.add(0, defaultClosedTag)
			}

			else -> {
			}
		}

		this.context = context
	}

    override fun bindCategoryItem(viewHolder: RecyclerView.ViewHolder, position: Int) {
		val holder = viewHolder as CategoryViewHolder
		// Adapter position minus rangeStart gives the index into statusTags; for example,
		// rangeStart 2 and position 3 give index 1.
		val offsetPosition = position - rangeStart
		bindSeparators(holder, position)
		val icon: FetchingDraweeView = holder.largeIconView
		icon.visibility = View.VISIBLE
		holder.arrowView.visibility = View.VISIBLE
		holder.iconView.visibility = View.VISIBLE
		val tag: StatusTag = statusTags[offsetPosition]
		val statuses = tag.symbolResIdForActivityStream
		// The icon drawable is set directly on the hierarchy from the tag's symbol resource rather
		// than fetched.
		icon.hierarchy.setImage(getAndMutateDrawable(statuses), 0.0f, true)
		icon.hierarchy.setActualImageScaleType(IconScaleTypes.STATUS_ICON)
		val displayName = tag.displayName()
		holder.titleView.text = displayName
		// A row counts as selected when its tagId is in selectedStatusIds; selected rows tint the
		// title, checkbox and icon alike.
		if ((filterSettings!! as TaskFilterSettings).selectedStatusIds.contains(tag.tagId)) {
			holder.titleView.setTextColor(SELECTED_COLOR)
			holder.arrowView.setImageDrawable(selectedCheckbox)
			holder.arrowView.setColorFilter(SELECTED_COLOR)
			icon.setColorFilter(SELECTED_COLOR)
		} else {
			holder.titleView.setTextColor(NORMAL_COLOR)
			holder.arrowView.setImageDrawable(unselectedCheckbox)
			holder.arrowView.setColorFilter(NORMAL_COLOR)
			// A tag whose symbol is "dash" is treated as having the closed-state look.
			val isClosedState: Boolean = Objects.equals(tag.symbol, "dash")
			val context: Context = this.context
			val nightMode = AppCompatDelegate.getDefaultNightMode()
			val isDarkMode = (context.getResources().getConfiguration().uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
			// The theme color is applied only to unselected dash icons in dark mode. Dark mode
			// means night mode forced on, or following the system while the system is in night
			// mode. For example, FOLLOW_SYSTEM with a light system uiMode sets no filter here.
			if ((nightMode == AppCompatDelegate.MODE_NIGHT_YES || nightMode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM && isDarkMode) && isClosedState) {
				val themeContext: Context = this.context
				val themeValue = TypedValue()
				themeContext.theme.resolveAttribute(R.attr.task_detail_row_mapper_resolve_attribute_2, themeValue, true)
				icon.colorFilter =
					PorterDuffColorFilter(themeValue.data, PorterDuff.Mode.SRC_IN)
			}
		}
	}

	override fun itemsInCategory(): Int {
		return statusTags.size
	}

	override fun viewForPosition(position: Int): View? {
		return null
	}

	override fun getViewTypeForPosition(position: Int): Int {
		return 0
	}

	override fun categoryItemSelected(viewHolder: CategoryViewHolder, view: View) {
		val adapterPosition = viewHolder.adapterPosition
		val statusTag: StatusTag = statusTags[adapterPosition - rangeStart]
		val tagId = statusTag.tagId
		// Toggles the clicked tag; adding it requires a non-null tagId.
		if ((filterSettings!! as TaskFilterSettings).selectedStatusIds.contains(tagId)) {
			(filterSettings as TaskFilterSettings).selectedStatusIds.remove(tagId)
		} else {
			(filterSettings as TaskFilterSettings).selectedStatusIds.add(tagId!!)
		}

		// Example: on the open screen with {openA, closedB} selected, tapping openC leaves {openA,
		// openC} and sets completionStatus to OPEN. The closed screen mirrors this with COMPLETED.
		when (statusType) {
			SubFilterScreen.OpenStatuses -> {
				(filterSettings!! as TaskFilterSettings).completionStatus = Status.OPEN
				(filterSettings!! as TaskFilterSettings).selectedStatusIds.removeAll(nonDefaultClosedTagIds)
				val selectedStatusIds = (filterSettings!! as TaskFilterSettings).selectedStatusIds
				selectedStatusIds.remove(defaultClosedTagId)
			}
			SubFilterScreen.ClosedStatuses -> {
				(filterSettings!! as TaskFilterSettings).completionStatus = Status.COMPLETED
				(filterSettings!! as TaskFilterSettings).selectedStatusIds.removeAll(nonDefaultOpenTagIds)
				val selectedStatusIds = (filterSettings!! as TaskFilterSettings).selectedStatusIds
				selectedStatusIds.remove(defaultOpenTagId)
			}

			else -> {
			}
		}

		(filterSettings!! as TaskFilterSettings).mutate()
		// Only the clicked row is re-bound, since the removed ids belong to the other state, which
		// this list is built without.
		filterAdapterWeakReference.get()!!.notifyItemChanged(adapterPosition)
	}

    override fun configureAfterInit() {
		openStatusRunnable = StatusTypeMenuItemListener(this, 0)
		closedStatusRunnable = StatusTypeMenuItemListener(this, 1)
		changeRunnable = DeferredActionRunnable(this, 26)
		val resources: Resources = context.resources
		// Any screen other than OpenStatuses gets the closed title.
		val stringRes =
			if (statusType === SubFilterScreen.OpenStatuses) R.string.title_filter_statuses_open else R.string.title_filter_statuses_closed
		(filterSettings!! as TaskFilterSettings).addChangeRunnable(changeRunnable)
		changeRunnable.run()
		filterAdapterWeakReference.get()!!.changeRunnables.add(changeRunnable)
		onToolbarTitleChanged(resources.getString(stringRes))
	}

	override fun hasHeaderForPosition(position: Int): Boolean {
		return false
	}

	override fun headerViewForPosition(position: Int): View? {
		return null
	}

	override fun setViewOffsets(outRect: Rect, position: Int) {
		if (position == rangeStart) {
			// Only the first row of this category gets top spacing.
			outRect.set(0, subCategorySpacing, 0, 0)
		}
	}

	override fun filterSettingsChanged() {
	}

	companion object {

		/**
		 * Drawable ids for closed-state status icons; openStatusIconIds holds the open-state ones.
		 */
		val closedStatusIconIds: List<Int> =
			Arrays.asList(
				R.drawable.ic_completed_uncertain_big3,
				R.drawable.ic_sp_completed_big
			)

		val openStatusIconIds: List<Int> =
			Arrays.asList(
				R.drawable.ic_sp_incomplete_uncertain3,
				R.drawable.ic_sp_incomplete_asterisk,
				R.drawable.ic_sp_incomplete_arrow3,
				R.drawable.ic_sp_incomplete_big
			)
	}
}
