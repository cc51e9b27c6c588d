/*
 * Builds a flat list of filter rows from the current session location: one header row for each
 * workspace that has categories, then that workspace's categories in sorted order. Each category
 * row is bound as a checkable entry whose state is read from the shared TaskFilterSettings. A
 * category with subcategories shows a selection count and a chevron that opens a subcategory
 * screen, and tapping it moves to full selection, or clears it when it is already full.
 * configureAfterInit must run after construction, because it creates the click listeners and state
 * runnables and needs the parent adapter behind filterAdapterWeakReference. Every selection change
 * calls mutate() and then re-binds the tapped row, which recomputes its look from the settings.
 */
package taskfilter2

import android.util.TypedValue
import com.facebook.drawee.drawable.ScalingUtils
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.view.View
import androidx.core.os.LocaleListCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.obmevia.sightplanlib.model.classification.CategoryType
import com.obmevia.sightplanlib.model.classification.SPCategory
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory
import app.dispatch.BaseFilterFragment
import com.obmevia.sightplanmobile.sharedui.filtering.SubFilterScreenType
import app.remotefetch.ImageRequestBuilder
import app.di2.AppSession
import app.taskfilter.SubFilterScreen
import timber.log.Timber
import java.util.Locale

class CategoryFilterAdapter(
    context: FragmentActivity,
    filterSettings: TaskFilterSettings?
) : FilterCategory() {

    /**
     * Language code of the first default locale, falling back to English; used for every display
     * name and for sorting workspaces and categories.
     */
    lateinit var language: String
    lateinit var categories: SPCategory

    lateinit var workspaceCategoryHeaders: CategoryMenuClickListener
    lateinit var categoryHeaders: CategoryMenuClickListener
    lateinit var categoryUpdater: CategoryStateRunnable
    /**
     * Maps a category id to its subcategory types; bindCategoryItem counts selections against it
     * and categoryItemSelected adds or removes these ids.
     */
    lateinit var categoriesGrouped: HashMap<String, List<CategoryType>>
    lateinit var iconTableId: String
    /**
     * Header and category rows in display order; an adapter position is used directly as an index
     * into this list, so header rows take positions too.
     */
    val items: ArrayList<WorkspaceItem> = ArrayList()

    init {
        // Without settings nothing is built, so items stays empty and itemsInCategory reports zero
        // rows.
        if (filterSettings == null) {
            Timber.e("No task filter settings for status; cannot continue!")
        } else {
            this.filterSettings = filterSettings
            this.context = context
            val location = AppSession.getInstance().location
            val language = LocaleListCompat.getDefault()[0]?.language ?: Locale.ENGLISH.language
            this.language = language
            categories = location!!.categories!!
            val workspaces = location!!.workSpaces
            iconTableId = location!!.iconTableId
            categoriesGrouped = categories.getAllCategoriesGrouped(true)!!
            val sortedWorkspaces = workspaces!!.getSortedWorkspaces(language)
            for (w in sortedWorkspaces) {
                val workspaceName = w.id
                // Workspaces with no categories are skipped entirely, so no header appears without
                // rows beneath it.
                val categoryCount = categories.getCategoryCountForWorkspace(workspaceName, true)
                if (categoryCount == 0) {
                    continue
                }
                val title = w.getDisplayNameForWorkspaceType(this.language)
                val workspaceViewModel = CategoryFilterHeaderViewModel(title, workspaceName!!)
                items.add(workspaceViewModel)
                val sortedCategories = categories.getAllSortedCategoryTypesWithParent(
                    workspaceName,
                    this.language,
                    true
                )
                for (j in sortedCategories!!.indices) {
                    val category = sortedCategories[j]
                    // Position flags within the workspace: with three categories, j = 0 is first,
                    // j = 1 is sandwiched and j = 2 is last; a lone category is both first and
                    // last and is not sandwiched.
                    val isFirst = j == 0
                    val isLastCategory = j == sortedCategories!!.size - 1
                    val menuName = category.getDisplayNameForCategoryType(this.language)
                    val categoryId = category.id
                    val iconId = category.iconId

                    // Neither the first nor the last category of this workspace
                    val isSandwiched = !(isFirst || isLastCategory)
                    // A count of zero makes the row a plain checkbox; any other count makes it a
                    // parent row with a selection count and a chevron.
                    val subcategoryCount = categories.getSubcategoryCountForCategory(
                        category.id,
                        true
                    )
                    val categoryViewModel = CategoryFilterViewModel(
                        subcategoryCount!!,
                        menuName,
                        categoryId!!,
                        iconId!!,
                        isFirst,
                        isLastCategory,
                        isSandwiched
                    )
                    items.add(categoryViewModel)
                }
            }
        }
    }

    override fun viewForPosition(position: Int): View? {
        return null
    }

    override fun itemsInCategory(): Int {
        return items.size
    }

    /**
     * Headers use view type 7 and categories use type 0; bindCategoryItem casts the holder for a
     * header row to FilterTextViewHolder and any other to CategoryViewHolder, so these types must
     * map to those holder classes.
     */
    override fun getViewTypeForPosition(position: Int): Int {
        if (items[position].isHeader) {
            return 7
        }
        return 0
    }

    override fun headerViewForPosition(position: Int): View? {
        return null
    }

    /**
     * No separate header views are used, because workspace titles are ordinary rows in items.
     */
    override fun hasHeaderForPosition(position: Int): Boolean {
        return false
    }

    /**
     * Creates both click listeners and the state runnable, registers that runnable with the filter
     * settings and with the parent adapter's change runnables, and runs it once straight away so
     * the current state is applied before any change arrives. The after-init runnable is stored on
     * the parent adapter and also run immediately. Each get() is asserted non-null, so the parent
     * adapter must still be referenced.
     */
    override fun configureAfterInit() {
        workspaceCategoryHeaders = CategoryMenuClickListener(this, 0)
        categoryHeaders = CategoryMenuClickListener(this, 1)
        categoryUpdater = CategoryStateRunnable(this, 0)
        (filterSettings as TaskFilterSettings).addChangeRunnable(categoryUpdater)
        categoryUpdater.run()
        filterAdapterWeakReference.get()!!.changeRunnables.add(categoryUpdater)
        filterAdapterWeakReference.get()!!.afterInitRunnable = CategoryStateRunnable(this, 1)
        filterAdapterWeakReference.get()!!.afterInitRunnable.run()
    }

    override fun bindCategoryItem(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (item.isHeader) {
            (holder as FilterTextViewHolder).title.text = item.title
        } else {
            val viewHolder = holder as CategoryViewHolder
            val arrowView = viewHolder.arrowView
            arrowView.visibility = View.VISIBLE
            // Holders are recycled, so flags left by an earlier row are cleared before this row's
            // selection state sets them again; categoryItemSelected reads these flags.
            viewHolder.flags = 0

            // A category row directly after a header is the first of its workspace and is recorded
            // as firstViewHolderInCategory.
            if (position != 0 && items[position - 1].isHeader) {
                firstViewHolderInCategory = viewHolder
            }

            val model = items[position]
            // The holder's title field carries the category id, not display text; settings lookups
            // here and in categoryItemSelected use it.
            viewHolder.title = model.id
            bindSeparators(model, viewHolder)
            val parentName = model.title

            // Base title text with or without count of sub-categories selected
            val builder = StringBuilder(parentName.length + 3)
            builder.append(parentName)
            val attachment = ImageRequestBuilder()
            attachment.scaleType = ScalingUtils.ScaleType.FIT_CENTER
            val circleImageView = newDrawableContainer(context)
            val imageView = viewHolder.largeIconView
            val textView = viewHolder.titleView
            val arrowImageView = viewHolder.arrowView
            val modelTitle = viewHolder.title
            val subcategoryCount = model.subcategoryCount
            // A leaf category counts as selected exactly when its own id is in the settings, and
            // that choice sets the checkbox, text and icon tints.
            if (subcategoryCount == 0) {
                val settings = filterSettings as TaskFilterSettings
                if (settings.containsCategory(modelTitle)) {
                    arrowImageView.setImageDrawable(selectedCheckbox)
                    arrowImageView.setColorFilter(SELECTED_COLOR)
                    textView.setTextColor(SELECTED_COLOR)
                    imageView.hierarchy.setActualImageColorFilter(pdcfSelected)
                    attachment.setTintColorRes(R.color.checkableIconSelected)
                } else {
                    arrowImageView.setImageDrawable(unselectedCheckbox)
                    arrowImageView.setColorFilter(NORMAL_COLOR)
                    textView.setTextColor(NORMAL_COLOR)
                    imageView.hierarchy.setActualImageColorFilter(pdcf)
                    // The unselected icon tint comes from the theme attribute
                    // attachmentLoadingIconColor, applied with SRC_IN so only the icon's shape
                    // takes the colour.
                    val value = TypedValue()
                    context.theme.resolveAttribute(R.attr.attachmentLoadingIconColor, value, true)
                    attachment.setColorFilter(
                        PorterDuffColorFilter(value.data, PorterDuff.Mode.SRC_IN)
                    )
                }
            } else { // This category has at least 1 subcategory

                // The total counts the parent category itself plus its subcategories, so 3
                // subcategories give a total of 4.
                val count = subcategoryCount + 1
                var selectedCount = 0

                // Count the selected subcategories of this category
                val subcategories = (filterSettings as TaskFilterSettings).subcategories
                // For each selected subcategory id in the settings, only matches among this
                // category's own subcategories are counted, so selections belonging to other
                // categories are ignored.
                for (subcategory in subcategories) {
                    val subcats: List<CategoryType?> = categoriesGrouped.get(modelTitle)!!
                    for (subcat in subcats) {
                        if (subcat!!.id == subcategory) {
                            selectedCount++
                        }
                    }
                }
                // The parent id in the settings adds one more, so all 3 subcategories plus the
                // parent give 4 of 4.
                if ((filterSettings as TaskFilterSettings).containsCategory(modelTitle)) {
                    ++selectedCount
                }
                // Full selection sets flag 2, partial selection sets flag 1, and none leaves the
                // flags at 0; these decide what the next tap does in categoryItemSelected.
                val isFullySelected = selectedCount == count
                if (isFullySelected) {
                    viewHolder.addFlag(2)
                } else if (selectedCount > 0) {
                    viewHolder.addFlag(1)
                }
                // Worked titles: 2 of 4 selected reads "Name (2/4)", 4 of 4 reads "Name (4)", and
                // none adds no suffix.
                val ratioText = if (isFullySelected) "" else "/$count"
                if (selectedCount > 0) {
                    builder.append(" (").append(selectedCount).append(ratioText).append(")")
                    textView.setTextColor(SELECTED_COLOR)
                    attachment.setTintColorRes(R.color.checkableIconSelected)
                    arrowImageView.setImageDrawable(
                        if (isFullySelected) selectedCheckbox else partiallySelectedCheckbox
                    )
                    arrowImageView.setColorFilter(SELECTED_COLOR)
                } else {
                    textView.setTextColor(NORMAL_COLOR)
                    arrowImageView.setImageDrawable(unselectedCheckbox)
                    arrowImageView.setColorFilter(NORMAL_COLOR)
                    val value = TypedValue()
                    context.theme.resolveAttribute(R.attr.attachmentLoadingIconColor, value, true)
                    attachment.setColorFilter(
                        PorterDuffColorFilter(value.data, PorterDuff.Mode.SRC_IN)
                    )
                }
                // The chevron goes into borderLayout, the view that categoryItemSelected treats as
                // the tap target for opening the subcategory screen.
                circleImageView.setImageDrawable(circleSubnavigationChevron)
                val borderView = viewHolder.borderLayout
                borderView.visibility = View.VISIBLE
                borderView.addView(circleImageView)
            }
            textView.text = builder
            imageView.visibility = View.VISIBLE
            // The icon is requested by the row's icon id within the location's icon table, using
            // the tint or colour filter chosen above.
            attachment.setIcon(
                model.iconId,
                iconTableId
            )
            imageView.applyAttachment(attachment)
        }
    }

    /**
     * Handles taps on a category row: a tap on headerLayout changes the selection, and a tap on
     * borderLayout opens the subcategory screen when the parent adapter has a secondary listener.
     */
    override fun categoryItemSelected(v: CategoryViewHolder, selectedView: View) {
        val position = v.adapterPosition
        val categoryId = v.title
        val subcategories: List<CategoryType?>? = categoriesGrouped.get(categoryId)
        if (selectedView === v.headerLayout) {
            val category = items[position]
            // A leaf row simply toggles its own id.
            if (category.subcategoryCount == 0) {
                if ((filterSettings as TaskFilterSettings).containsCategory(categoryId)) {
                    // currently included; remove it
                    (filterSettings as TaskFilterSettings).removeCategory(categoryId)
                } else {
                    // currently not included; add it
                    (filterSettings as TaskFilterSettings).addCategory(categoryId)
                }
            } else { // has subcategories
                // A parent row uses the flag set during its last bind. Full selection clears every
                // subcategory and the parent id, partial selection fills in the missing
                // subcategories and the parent id, and no selection adds all of them. A tap
                // therefore always ends at either full or empty selection.
                if (v.hasFlag(2)) {
                    // remove them all!
                    for (subcat in subcategories!!) {
                        (filterSettings as TaskFilterSettings).removeSubcategory(subcat!!.id!!)
                    }
                    (filterSettings as TaskFilterSettings).categories.remove(categoryId)
                } else if (v.hasFlag(1)) {
                    // add any unselected; enable master category flag
                    for (subcat in subcategories!!) {
                        if (!(filterSettings as TaskFilterSettings).containsSubcategory(subcat!!.id!!)) {
                            (filterSettings as TaskFilterSettings).addSubcategory(subcat.id!!)
                        }
                    }
                    if (!(filterSettings as TaskFilterSettings).containsCategory(categoryId)) {
                        (filterSettings as TaskFilterSettings).addCategory(categoryId)
                    }
                } else { // none selected - add all subcategories and master flag
                    for (subcat in subcategories!!) {
                        (filterSettings as TaskFilterSettings).addSubcategory(
                            subcat!!.id!!
                        )
                    }
                    (filterSettings as TaskFilterSettings).addCategory(categoryId)
                }
            }
            (filterSettings as TaskFilterSettings).mutate()
            // mutate() publishes the change, and re-binding this position recomputes the count,
            // checkbox and flags from the updated settings.
            filterAdapterWeakReference.get()!!.notifyItemChanged(position)
        } else if (selectedView === v.borderLayout && filterAdapterWeakReference.get()!!.secondaryListener.get() != null) {
            // The screen title is the category's name in the current default locale language, read
            // again here rather than taken from language.
            val category = categories.getCategoryWithId(categoryId)
            val fragment = filterAdapterWeakReference.get()!!.secondaryListener
                .get() as BaseFilterFragment<*, SubFilterScreenType>
            fragment.moveForwardToNewFilterScreen(
                SubFilterScreen.Subcategories,
                categoryId,
                category!!.getDisplayNameForCategoryType(
                    LocaleListCompat.getDefault()[0]?.language ?: Locale.ENGLISH.language
                )
            )
        }
    }

    /**
     * Nothing to refresh here, because every bind reads the selection straight from the settings.
     */
    override fun filterSettingsChanged() {
    }

    override fun setViewOffsets(outRect: Rect?, position: Int) {
    }
}
