/*
 * Root-screen category with three navigation rows, for site type, class and resident type. Each
 * row shows its label and the count of selected values from siteFilterSettings, and tapping a row
 * moves the host fragment to the matching sub-screen.
 */
package app.sitefilter

import android.graphics.Rect
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder

class SubCategoryFilterAdapter(contextParam: FragmentActivity, val siteFilterSettings: SiteFilterSettings):
    FilterCategory() {

        /**
         * Only the size of this array is used, and it fixes the category at three rows.
         */
        val indices: Array<Int> = arrayOf(0, 1, 2)
        val classIndex = 1
        val residentTypeIndex = 2

        val typeLabel: String
        val classLabel: String
        val residentTypeLabel: String

        init {
            context = contextParam
            typeLabel = context.getString(R.string.filter_section_site_type)
            classLabel = context.getString(R.string.filter_section_site_class)
            residentTypeLabel = context.getString(R.string.residence_requirement)
        }

        override fun hasHeaderForPosition(position: Int): Boolean = false

        override fun viewForPosition(position: Int): View? = null

        override fun getViewTypeForPosition(position: Int) = 0

        override fun headerViewForPosition(position: Int): View? {
            return null
        }

        override  fun setViewOffsets(outRect: Rect?, position: Int) {
            if (position == rangeStart && outRect != null) {
                outRect.set(0, subCategorySpacing, 0, 0)
            }
        }

        override fun bindCategoryItem(holder: RecyclerView.ViewHolder, position: Int) {
            val categoryHolder = holder as CategoryViewHolder
            // Converts the list position to a row index: with rangeStart 2, position 4 is the
            // resident-type row.
            val rowIndex = position - rangeStart

            this.bindSeparators(categoryHolder, position)

            categoryHolder.largeIconView.visibility = View.GONE
            val borderView = categoryHolder.borderLayout
            borderView.visibility = View.VISIBLE

            val arrowView = newDrawableContainer(
                borderView.context
            )

            arrowView.setImageDrawable(arrowSubnavigationChevron)
            borderView.addView(arrowView)

            val settings = siteFilterSettings
            if(rowIndex == 0) {
                // Keeps the first row's holder in firstViewHolderInCategory.
                firstViewHolderInCategory = categoryHolder
                categoryHolder.boundPosition = 0
                // boundPosition records which row this holder shows, and categoryItemSelected
                // reads it on a tap.
                updateCountText(categoryHolder, settings.siteStyles.count(), typeLabel)
            } else if (rowIndex == classIndex) {
                categoryHolder.boundPosition = classIndex
                updateCountText(categoryHolder, settings.siteClasses.count(), classLabel)
            } else if (rowIndex == residentTypeIndex) {
                categoryHolder.boundPosition = residentTypeIndex
                updateCountText(categoryHolder, settings.residentTypes.count(), residentTypeLabel)
            }
        }

        override fun filterSettingsChanged() {

        }

        override fun itemsInCategory(): Int = indices.count()

        override fun categoryItemSelected(v: CategoryViewHolder, view: View?) {
            // A null adapter or host means the tap is ignored; a host of any other non-null type
            // makes the cast throw.
            val adapter = this.filterAdapterWeakReference?.get()
            (adapter?.hostReference?.get() as SiteFilterFragment?)?.let { host ->
                v.boundPosition.let { boundPosition ->
                    if (boundPosition == 0) {
                        host.moveForwardToNewFilterScreen(SubFilterScreen.Type, null, null)
                    } else if (boundPosition == classIndex) {
                        host.moveForwardToNewFilterScreen(SubFilterScreen.Class, null, null)
                    } else if (boundPosition == residentTypeIndex) {
                        host.moveForwardToNewFilterScreen(SubFilterScreen.ResidentType, null, null)
                    }
                }
            }

        }

        companion object {
            /**
             * A zero count shows the plain label in NORMAL_COLOR; otherwise a count of 2 shows s
             * followed by " (2)" in SELECTED_COLOR.
             */
            fun updateCountText(holder: CategoryViewHolder, count: Int, s: String) {
                val titleText = holder.titleView
                if(count == 0) {
                    titleText.text = s
                    titleText.setTextColor(FilterCategory.NORMAL_COLOR)
                } else {
                    val res = StringBuilder(s).append(" (").append(count).append(')')
                    titleText.text = res
                    titleText.setTextColor(FilterCategory.SELECTED_COLOR)
                }
            }
        }

        override fun configureAfterInit() {

        }
}
