/*
 * Builds a filter section with one checkbox row per workspace type that has categories at the
 * current location, each row showing a themed icon and a localized name. Construction reads
 * workspaces and categories from the session location, sorts them for the device language and
 * fills categoryItems. If any of these pieces is missing, the list stays empty. Binding tints the
 * icon and checkbox according to whether the settings contain the workspace, and a tap toggles the
 * workspace, calls mutate and redraws the row. configureAfterInit must run after construction and
 * needs the adapter to be set.
 */
package taskfilter2

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.core.os.LocaleListCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.obmevia.sightplanlib.model.classification.WorkspaceType
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory
import app.remotefetch.ImageRequestBuilder
import app.scaling.ScaleType
import app.di2.AppSession
import java.util.Locale
import timber.log.Timber

class WorkspaceFilterSection(context: FragmentActivity, filterSettings: TaskFilterSettings?) : FilterCategory() {

    /**
     * Exposed as a plain field; it is filled only in init and indexed by row position minus
     * rangeStart.
     */
    @JvmField
    val categoryItems = ArrayList<WorkspaceItem>()

    @JvmField
    var filterRunnable: WorkspaceMenuClickListener? = null
    @JvmField
    var clearRunnable: WorkspaceMenuClickListener? = null
    @JvmField
    var changeRunnable: WorkspaceStateRunnable? = null
    /**
     * Set from the location during init and used at bind time to look up each row's icon.
     */
    var iconTableId: String? = null

    init {
        // Without settings, neither the settings nor the context is assigned and the list stays
        // empty, while binding and tapping cast filterSettings as non-null.
        if (filterSettings == null) {
            Timber.e("No task filter settings for status; cannot continue!")
        } else {
            this.filterSettings = filterSettings
            this.context = context

            val location = AppSession.getInstance().location
            // Requires a session location; a null location throws NullPointerException here.
            val workSpaces = location!!.workSpaces
            if (workSpaces == null) {
                Timber.e("Workspaces model is null. Failed to create Workspaces List")
            } else {
                val categories = location!!.categories
                if (categories == null) {
                    Timber.e("Categories model is null. Failed to create Workspaces List")
                } else {
                    // create category items
                    iconTableId = location!!.iconTableId

                    // Uses the language of the first default locale, or English when that list is
                    // empty.
                    val languageId = LocaleListCompat.getDefault()[0]?.language ?: Locale.ENGLISH.language
                    val sortedWorkspaces = workSpaces.getSortedWorkspaces(languageId)
                    for (i in sortedWorkspaces.indices) {
                        val workspaceType: WorkspaceType = sortedWorkspaces[i]
                        val numCategories = categories.getCategoryCountForWorkspace(workspaceType.id, true)

                        // Workspaces with zero categories get no row.
                        if (numCategories != 0) {
                            // The flags come from the index among all sorted workspaces, not among
                            // the kept ones. If the first of three has no categories, no row is
                            // marked first. With a single workspace, its row is first and last but
                            // not middle.
                            val isFirstItem = i == 0
                            val isLastItem = i == sortedWorkspaces.size - 1
                            val isMiddleItem = !isFirstItem && !isLastItem

                            val item = CategoryFilterViewModel(
                                numCategories!!,
                                workspaceType.getDisplayNameForWorkspaceType(languageId),
                                workspaceType.id!!,
                                workspaceType.iconId!!,
                                isFirstItem,
                                isLastItem,
                                isMiddleItem
                            )

                            categoryItems.add(item)
                        }
                    }
                }
            }
        }
    }

    override fun getViewTypeForPosition(position: Int): Int {
        return 0
    }

    override fun itemsInCategory(): Int {
        return categoryItems.size
    }

    override fun hasHeaderForPosition(position: Int): Boolean {
        return false
    }

    override fun headerViewForPosition(position: Int): View? {
        return null
    }

    override fun viewForPosition(position: Int): View? {
        return null
    }

    override fun setViewOffsets(rect: Rect, position: Int) {
        if (position == rangeStart) {
            rect.set(0, subCategorySpacing, 0, 0)
        }
    }

    /**
     * Binds a category item to its view holder
     */
    override fun bindCategoryItem(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as CategoryViewHolder

        holder.largeIconView.visibility = View.VISIBLE
        holder.arrowView.visibility = View.VISIBLE

        val item = categoryItems[position - rangeStart]
        bindSeparators(item, holder)

        val title = item.displayName
        val titleView = holder.titleView
        titleView.text = title

        // Icons are tinted with the theme's subcategory color through SRC_IN, which keeps each
        // icon's shape but replaces its colors, and they get no background.
        val iconStyle = ImageRequestBuilder().apply {
            setIcon(item.iconId, iconTableId)
            scaleType = ScaleType.ICON
            val typedValue = TypedValue()
            context.theme.resolveAttribute(R.attr.subcategory_filter_adapter_resolve_attribute, typedValue, true)
            colorFilter = PorterDuffColorFilter(typedValue.data, PorterDuff.Mode.SRC_IN)
            backgroundColorRes = 0
        }

        // Non-null cast: binding requires settings, which init assigns only when they are
        // supplied.
        val taskFilterSettings = filterSettings as TaskFilterSettings

        // Selected rows drop the tint and sit on the dispatch_runnable background color instead.
        if (taskFilterSettings.containsWorkspace(item.workspaceId)) {
            iconStyle.colorFilter = null
            iconStyle.backgroundColorRes = R.color.dispatch_runnable
            holder.largeIconView.applyAttachment(iconStyle)
            titleView.setTextColor(SELECTED_COLOR)
            holder.arrowView.setImageDrawable(selectedCheckbox)
            holder.arrowView.setColorFilter(SELECTED_COLOR)

        } else {
            holder.arrowView.setImageDrawable(unselectedCheckbox)
            holder.arrowView.setColorFilter(NORMAL_COLOR)
            holder.largeIconView.applyAttachment(iconStyle)
            titleView.setTextColor(NORMAL_COLOR)
        }
    }

    /**
     * Toggles the selected workspace in the filter settings
     */
    override fun categoryItemSelected(holder: CategoryViewHolder, selectedView: View) {
        val item = categoryItems[holder.adapterPosition - rangeStart]
        val workspaceDocId = item.workspaceId

        val filterSettings = filterSettings as TaskFilterSettings

        // Adds the workspace when it is absent and removes it when present, so each tap flips its
        // state.
        if (!filterSettings.containsWorkspace(workspaceDocId)) {
            filterSettings.addWorkspace(workspaceDocId)
        } else {
            filterSettings.removeWorkspace(workspaceDocId)
        }

        filterSettings.mutate()
        // Here a missing adapter throws NullPointerException instead of skipping the redraw.
        filterAdapterWeakReference.get()!!.notifyItemChanged(holder.adapterPosition)
    }

    /**
     * Creates the runnables and registers them with the filter settings and the adapter
     */
    override fun configureAfterInit() {
        // The integer argument is the only difference between the two listeners.
        filterRunnable = WorkspaceMenuClickListener(this, 0)
        clearRunnable = WorkspaceMenuClickListener(this, 1)

        // run this once so the initial model is built first
        changeRunnable = WorkspaceStateRunnable(this, 0)
        changeRunnable?.let { stateRunnable ->
            (filterSettings as TaskFilterSettings).addChangeRunnable(stateRunnable)
            stateRunnable.run()
            // Registered with both the settings and the adapter, after one immediate run.
            filterAdapterWeakReference.get()!!.changeRunnables.add(stateRunnable)
        }

        // The after-init runnable is a second WorkspaceStateRunnable, in mode 1, and it runs at
        // once.
        filterAdapterWeakReference.get()!!.afterInitRunnable = WorkspaceStateRunnable(this, 1)
        filterAdapterWeakReference.get()!!.afterInitRunnable.run()
    }

    /**
     * Does nothing; reacting to settings changes is left to changeRunnable.
     */
    override fun filterSettingsChanged() {
    }
}
