/*
 * Lists the subcategories of one category as checkable filter rows and keeps the category's own
 * selection in step with them. The constructor reads the session location's categories and builds
 * one row model per subcategory in the current language. Binding and clicks map adapter positions
 * into that list through rangeStart. A click toggles the subcategory in TaskFilterSettings, then
 * adds the parent category when every subcategory is selected and removes it otherwise. It then
 * calls mutate and re-binds the clicked row. configureAfterInit must run after construction to
 * create the menu listeners and register the change runnable.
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
import app.query.DeferredActionRunnable
import app.remotefetch.ImageRequestBuilder as IconRequest
import app.scaling.ScaleType as IconScaleTypes
import app.di2.AppSession
import com.obmevia.sightplanlib.model.classification.CategoryType
import com.obmevia.sightplanlib.model.classification.SPCategory
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory
import timber.log.Timber
import java.util.Locale

class SubcategoryFilterAdapter : FilterCategory {
	/**
	 * Row models in display order; adapter position minus rangeStart indexes into this list.
	 */
	@JvmField
	val subcategoryTypes: ArrayList<Any> = ArrayList<Any>()

	lateinit var categoryId: String
	@set:JvmName("assignTitle") // FilterCategory.setTitle(String) sets the toolbar's title
	lateinit var title: String

	/**
	 * Icon table of the session location, passed with each subcategory's icon id when its icon is
	 * fetched.
	 */
	var iconTableId: String? = null

	lateinit var selectAllMenuListener: SubcategoryToggleListener
	lateinit var clearAllMenuListener: SubcategoryToggleListener
	lateinit var changeRunnable: DeferredActionRunnable

	constructor(context: FragmentActivity?, filterSettings: TaskFilterSettings?, categoryId: String, title: String) : super() {
		// With no settings the constructor returns before setting categoryId or title, leaving the
		// row list empty and those lateinit properties unset.
		if (filterSettings == null) {
			Timber.e("No task filter settings for status; cannot continue!")
			return
		}

		this.categoryId = categoryId
		this.filterSettings = filterSettings
		this.title = title

		this.context = context

		val appSession = AppSession.getInstance()
		val loc = appSession.location
		// Requires a session location with categories; if either is null, this line throws.
		val categories: SPCategory = loc!!.categories!!

		iconTableId = loc!!.iconTableId
		// Uses the language of the first default locale, falling back to English when the list has
		// none.
		val currentLocale: Locale? = LocaleListCompat.getDefault().get(0)
		var locale = Locale.ENGLISH.getLanguage()

		if (currentLocale != null) {
			locale = currentLocale.language
		}

		// A null result becomes an empty list, so the adapter shows zero rows.
		val subcategoryList: List<CategoryType> = categories.getAllSortedSubcategoryTypesWithParent(categoryId, locale, true) ?: emptyList()
		var i = 0
		val subcategoryListSize = subcategoryList.size

		while (i < subcategoryListSize) {
			val subcategoryType: CategoryType = subcategoryList[i]
			val displayName = subcategoryType.getDisplayNameForCategoryType(locale)
			val subId = subcategoryType.id
			val iconId = subcategoryType.iconId
			// Row shape flags: with 3 rows, index 0 is top, index 2 is bottom and only index 1
			// gets a divider; a single row is both top and bottom, with no divider.
			val topCell = i == 0
			val bottomCell = i == subcategoryListSize - 1
			val divider = !topCell && !bottomCell
			subcategoryTypes.add(
				CategoryFilterViewModel(
					0,
					displayName,
					subId!!,
					iconId!!,
					topCell,
					bottomCell,
					divider
				)
			)
			++i
		}
	}

    override fun bindCategoryItem(viewHolder: RecyclerView.ViewHolder, position: Int) {
		val holder = viewHolder as CategoryViewHolder
		// Converts the adapter position to a list index; for example, rangeStart 4 and position 6
		// give index 2.
		val offsetPosition = position - rangeStart
		bindSeparators(holder, position)
		val icon: FetchingDraweeView = holder.largeIconView
		icon.visibility = View.VISIBLE
		holder.arrowView.visibility = View.VISIBLE
		val subcategoryType: WorkspaceItem = subcategoryTypes[offsetPosition] as WorkspaceItem
		val displayName = subcategoryType.displayName
		holder.titleView.text = displayName
		val requestBuilder = IconRequest()
		requestBuilder.scaleType = IconScaleTypes.SUBCATEGORY_ICON
		// Selected rows get the checked box and the selected tint on text, checkbox and icon.
		// Other rows use the normal color and tint the icon with a color taken from a theme
		// attribute.
		if ((filterSettings!! as TaskFilterSettings).containsSubcategory(subcategoryType.id)) {
			holder.arrowView.setImageDrawable(selectedCheckbox)
			holder.arrowView.setColorFilter(SELECTED_COLOR)
			holder.titleView.setTextColor(SELECTED_COLOR)
			requestBuilder.setTintColorRes(R.color.m_material_light_selected)
		} else {
			holder.titleView.setTextColor(NORMAL_COLOR)
			holder.arrowView.setImageDrawable(unselectedCheckbox)
			holder.arrowView.setColorFilter(NORMAL_COLOR)
			val themeValue = TypedValue()
			context.theme.resolveAttribute(R.attr.subcategory_filter_adapter_resolve_attribute, themeValue, true)
			val color: Int = themeValue.data
			requestBuilder.setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN))
		}
		// The icon is fetched only after the tint or color filter for this row has been set on the
		// request.
		requestBuilder.setIcon(subcategoryType.iconId, iconTableId)
		icon.fetch(requestBuilder)
	}

	override fun itemsInCategory(): Int {
		return subcategoryTypes.size
	}

	override fun viewForPosition(position: Int): View? {
		return null
	}

	override fun getViewTypeForPosition(position: Int): Int {
		return 0
	}

    override fun categoryItemSelected(viewHolder: CategoryViewHolder, view: View) {
		val adapterPosition = viewHolder.adapterPosition
		// Same rangeStart offset as in binding, applied to the holder's current adapter position.
		val subcategoryType = subcategoryTypes[adapterPosition - rangeStart] as WorkspaceItem
		val isSelected = (filterSettings!! as TaskFilterSettings).containsSubcategory(subcategoryType.id)
		val subcategoryId = subcategoryType.id
		if (isSelected) {
			(filterSettings!! as TaskFilterSettings).removeSubcategory(subcategoryId)
		} else {
			(filterSettings!! as TaskFilterSettings).addSubcategory(subcategoryId)
		}
		// The parent category follows its subcategories: with 3 subcategories and 2 selected,
		// selecting the third adds categoryId, and deselecting any of them later removes it.
		val addCategory = allSubcategoriesSelected()
		val categoryId = this.categoryId
		if (addCategory) {
			// The contains check keeps categoryId from being added twice.
			if (!(filterSettings!! as TaskFilterSettings).containsCategory(categoryId)) {
				(filterSettings!! as TaskFilterSettings).addCategory(categoryId)
			}
		} else {
			(filterSettings!! as TaskFilterSettings).removeCategory(categoryId)
		}

		(filterSettings!! as TaskFilterSettings).mutate()
		// Only the clicked row is re-bound here.
		filterAdapterWeakReference.get()!!.notifyItemChanged(adapterPosition)
	}

    override fun configureAfterInit() {
		// The listeners and runnable are created first. The runnable is then registered with the
		// settings and run once right away, without waiting for a settings change. Finally it is
		// handed to the adapter, and the title is set.
		selectAllMenuListener = SubcategoryToggleListener(this, 0)
		clearAllMenuListener = SubcategoryToggleListener(this, 1)
		changeRunnable = DeferredActionRunnable(this, 27)
		(filterSettings!! as TaskFilterSettings).addChangeRunnable(changeRunnable)
		changeRunnable.run()
		filterAdapterWeakReference.get()!!.changeRunnables.add(changeRunnable)
		onToolbarTitleChanged(title)
	}

    fun allSubcategoriesSelected(): Boolean {
		// Stops at the first subcategory missing from the settings; an empty list counts as all
		// selected.
		var isAllSelected = true
		val iterator = subcategoryTypes.iterator()

		while (iterator.hasNext()) {
			val categoryFilterViewModel = iterator.next() as WorkspaceItem
			if (!(filterSettings!! as TaskFilterSettings).containsSubcategory(categoryFilterViewModel.id)) {
				isAllSelected = false
				break
			}
		}

		return isAllSelected
	}

	override fun hasHeaderForPosition(position: Int): Boolean {
		return false
	}

	override fun headerViewForPosition(position: Int): View? {
		return null
	}

	override fun setViewOffsets(outRect: Rect, position: Int) {
		// Only the first row of this category gets top spacing of subCategorySpacing.
		if (position == rangeStart) {
			outRect.set(0, subCategorySpacing, 0, 0)
		}
	}

	override fun filterSettingsChanged() {
	}
}
