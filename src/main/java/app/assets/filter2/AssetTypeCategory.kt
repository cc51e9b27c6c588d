/*
 * Presents asset types as checkbox rows in a filter list and keeps the chosen type ids in
 * AssetFilterSettings.types. With no parentAssetId it shows every type except those whose type is
 * "subtype"; with one, it shows the subtype list stored for that parent's type. A tap on a row's
 * header toggles selection, and at the top level that means every leaf id beneath the row at once.
 * A tap elsewhere on a row that has children opens a nested filter screen for that type. Binding
 * derives each row's checkbox state and count suffix from the selected ids and the child tree in
 * typeFilterHelper, and configureAfterInit needs a live filter adapter because it dereferences the
 * weak reference with !!.
 */
package app.assets.filter2

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.core.os.LocaleListCompat
import androidx.recyclerview.widget.RecyclerView
import app.epoxy.rows.TaskDispatcher
import app.imaging.ScaleAndCropScaleType
import app.remotefetch.ImageRequestBuilder
import app.sort.ItemComparator
import app.timetracking.DispatchRunnable
import com.obmevia.sightplanlib.model.asset.SPAssetType
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder as FilterViewHolder
import java.util.Locale

class AssetTypeCategory(
    safeContext: Context,
    assetListFilterSettings: AssetFilterSettings,
    val parentAssetId: String?,
    val typeFilterHelper: AssetTypeIndex
) : FilterCategory() {


    /**
     * Rows in display order; a row's adapter position minus rangeStart indexes this list, both
     * when binding and when handling taps.
     */
    val sortedTypes: List<SPAssetType>
    /**
     * Both listeners are created in configureAfterInit; reading either before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var toggleAction: AssetTypeMenuListener
    lateinit var clearAction: AssetTypeMenuListener

    init {
        context = safeContext // context is used for resource retrieval
        filterSettings = assetListFilterSettings

        val assetTypes: List<SPAssetType>
        if (parentAssetId == null) {
            // get the user's language, falling back to English
            val lang = LocaleListCompat.getDefault().get(0)?.language ?: Locale.ENGLISH.language
            // Top-level order compares names in the user's language, falling back to English when
            // the default locale list has no first entry.
            assetTypes = typeFilterHelper.assetTypes.filter { it.type != "subtype" }
                .sortedWith(LocaleNameComparator(lang))
        } else {
            val parentType = typeFilterHelper.collection.getAssetTypeForId(parentAssetId)
            // The parent id is mapped to its type, and that type's stored subtype list is used;
            // the entry must exist and be an ArrayList, or the cast throws.
            assetTypes = typeFilterHelper.subtypeListsByType[parentType] as ArrayList<SPAssetType>
        }

        // Kotlin's sortedWith is stable, so types that ItemComparator ranks as equal keep the name
        // order set above.
        sortedTypes = assetTypes.sortedWith(ItemComparator(3))
    }

    override fun getViewTypeForPosition(position: Int): Int {
        return 0
    }

    override fun configureAfterInit() {
        toggleAction = AssetTypeMenuListener(this, 0)
        clearAction = AssetTypeMenuListener(this, 1)

        if ((filterSettings as AssetFilterSettings).types.size == sortedTypes.size) {
            sortedTypes.size
        }

        // The same runnable is registered on the settings and run now so the current selection
        // applies immediately. It is also added to the adapter's change runnables and wrapped as
        // the adapter's afterInitRunnable, which is run at once.
        val runnable = DispatchRunnable(this, 13)

        (filterSettings as AssetFilterSettings).addChangeRunnable(runnable)
        runnable.run()

        filterAdapterWeakReference.get()?.changeRunnables?.add(runnable)
        filterAdapterWeakReference.get()!!.afterInitRunnable = TaskDispatcher(10, this, runnable)
        filterAdapterWeakReference.get()!!.afterInitRunnable.run()
    }

    /**
     * Walks the child tree depth first and returns only ids with no children, where a null or
     * empty list counts as none; an id without children returns itself. Example: A has children B
     * and C, B has child D, and C and D have none, so collectLeafIds("A") returns [D, C].
     */
    fun collectLeafIds(parentId: String): ArrayList<String> {
        val results = ArrayList<String>()
        val children = typeFilterHelper.getChildIds(parentId)

        if (children?.isNotEmpty() == true) {
            for (child in children) {
                // Recursively collect leaf ids from each child
                results.addAll(collectLeafIds(child))
            }
        } else {
            // If no children, this is a leaf
            results.add(parentId)
        }

        return results
    }

    /**
     * A child counts as selected when its own id is stored or every leaf beneath it is stored; for
     * a leaf, both tests check the same id.
     */
    private fun isChildSelected(childId: String): Boolean {
        val settings = filterSettings as AssetFilterSettings
        return settings.hasType(childId) || settings.types.containsAll(collectLeafIds(childId))
    }

    /**
     * Header taps change the selection, and other taps only navigate. The settings are mutated and
     * the tapped row is refreshed in every case; a null holder still reaches those two calls, with
     * position -1.
     */
    override fun categoryItemSelected(
        categoryViewHolder: FilterViewHolder?,
        view: View?
    ) {
        if (categoryViewHolder != null) {
            if (view == categoryViewHolder.headerLayout) {
                // The header's title holds the asset type id written by bindCategoryItem, not the
                // display name.
                val assetTypeId = categoryViewHolder.title

                if (parentAssetId == null) {
                    // select/deselect all child IDs recursively
                    val childIds = collectLeafIds(assetTypeId!!)
                    // All-or-nothing toggle: with leaves [D, C] and only D stored, the tap adds C;
                    // with both stored, it removes both.
                    if ((filterSettings as AssetFilterSettings).types.containsAll(childIds)) {
                        (filterSettings as AssetFilterSettings).types.removeAll(childIds)
                        typeFilterHelper.getChildCount(assetTypeId)!!
                    } else {
                        // add the ones that are missing only
                        for (child in childIds) {
                            if (!(filterSettings as AssetFilterSettings).hasType(child)) {
                                (filterSettings as AssetFilterSettings).types.add(child)
                            }
                        }
                    }
                } else {
                    // On a subtype screen only the row's own id is toggled, with no walk into
                    // children.
                    if ((filterSettings as AssetFilterSettings).hasType(assetTypeId!!)) {
                        (filterSettings as AssetFilterSettings).types.remove(assetTypeId)
                    } else {
                        (filterSettings as AssetFilterSettings).types.add(assetTypeId)
                    }
                }
            } else {
                // Maps the adapter position back to this category's index in sortedTypes.
                val adapterPosition = categoryViewHolder.adapterPosition - rangeStart
                val type = sortedTypes[adapterPosition]

                val childIds = typeFilterHelper.getChildIds(type.id)

                // A body tap only navigates when the type has children, and rows without children
                // ignore it. A null child list counts as no children.
                if (childIds?.isNotEmpty() == true) {
                    // Navigation goes through the adapter's tertiaryListener; when the adapter or
                    // listener is gone, the tap does nothing beyond the refresh below.
                    val otherFilterScreen = filterAdapterWeakReference.get()?.tertiaryListener?.get() as FilterNavigator?
                    if (otherFilterScreen != null) {
                        otherFilterScreen.moveForwardToNewFilterScreen(
                            FilterScreenType.TYPE,
                            sortedTypes[adapterPosition].id,
                            type.getDisplayName(
                                LocaleListCompat.getDefault().get(0)?.language
                                    ?: Locale.ENGLISH.language)
                        )
                    }
                }
            }
        }

        (filterSettings as AssetFilterSettings).mutate()

        // Redraws just the tapped row so its checkbox and count reflect the new selection.
        val filterAdapter = filterAdapterWeakReference.get()
        filterAdapter?.notifyItemChanged(categoryViewHolder?.adapterPosition ?: -1)
    }

    override fun hasHeaderForPosition(position: Int): Boolean {
        return false
    }

    override fun headerViewForPosition(position: Int): View? {
        return null
    }

    override fun itemsInCategory(): Int {
        return sortedTypes.size
    }

    override fun viewForPosition(position: Int): View? {
        return null
    }

    /**
     * Positions arrive adapter-wide, so rangeStart is subtracted before indexing sortedTypes.
     */
    override fun bindCategoryItem(holder: RecyclerView.ViewHolder?, position: Int) {
        val adjPosition = position - rangeStart

        val categoryViewHolder = holder as FilterViewHolder
        bindSeparators(categoryViewHolder, adjPosition)

        var chevron: ImageView
        val assetType = sortedTypes[adjPosition]

        categoryViewHolder.largeIconView.visibility = View.VISIBLE

        val faIcon = categoryViewHolder.largeIconView

        faIcon.layoutParams.height = Device.dpToPx(30)
        faIcon.layoutParams.width = Device.dpToPx(30)

        // A type missing from childIdsById counts as having zero children, so its row gets no
        // subnavigation chevron.
        val childCount = typeFilterHelper.childIdsById[assetType.id]?.size ?: 0

        if (childCount > 0) {

            val subMenuChange = newDrawableContainer(context)
            categoryViewHolder.borderLayout.visibility = View.VISIBLE

            // TODO: can we just do this once?
            categoryViewHolder.borderLayout.addView(subMenuChange)
            subMenuChange.setImageDrawable(circleSubnavigationChevron)
        }

        chevron = categoryViewHolder.arrowView

        chevron.visibility = View.VISIBLE

        val assetTypeName = StringBuilder()

        // get the user's language, falling back to English
        val lang = LocaleListCompat.getDefault().get(0)?.language ?: Locale.ENGLISH.language

        val display = assetType.getDisplayName(lang)
        assetTypeName.append(display)
        // Stores the type id on the holder; categoryItemSelected reads it back to know which type
        // a header tap targets.
        categoryViewHolder.title = assetType.id

        val icon = ImageRequestBuilder()
        icon.scaleType = ScaleAndCropScaleType.INSTANCE

        val lang2 = LocaleListCompat.getDefault().get(0)?.language ?: Locale.ENGLISH.language
        val iconName = assetType.getDisplayName(lang2)
        // The icon id is looked up by the localized display name, so the lookup depends on the
        // current language.
        icon.withIconId(typeFilterHelper.iconIdsByName.get(iconName), "icon:global:categories")

        val textView = categoryViewHolder.titleView

        // Top-level rows can show full, partial or plain per-id selection; subtype rows below use
        // only the per-id state.
        if (parentAssetId == null) {
            var isParent = false


            // A row counts as a parent when any selected id's type names this row as its parentId,
            // or when a selected id is a leaf beneath this row.
            val leafIds = collectLeafIds(assetType.id)
            // A row is a parent when a selected type names it as parentId, or when a selected id
            // other than the row itself is one of its leaves.
            for (selectedId in (filterSettings as AssetFilterSettings).types) {
                val selected = typeFilterHelper.collection.getAssetTypeForId(selectedId)
                if (assetType.id == selected?.parentId ||
                    (selectedId != assetType.id && leafIds.contains(selectedId))) {
                    isParent = true
                    break
                }
            }

            if (isParent) {
                val childCount = typeFilterHelper.getChildCount(assetType.id)!!
                if (childCount > 0) {

                    val childIds = typeFilterHelper.getChildIds(assetType.id)!!
                    // When every direct child passes isChildSelected, the row shows a full
                    // checkbox and the total child count, for example " (3)".
                    if (childIds.all { isChildSelected(it) }) {
                        assetTypeName.append(" (")
                        assetTypeName
                            .append(typeFilterHelper.getChildCount(assetType.id))
                            .append(")")
                        chevron.setImageDrawable(selectedCheckbox)
                        chevron.setColorFilter(SELECTED_COLOR)
                        textView.setTextColor(SELECTED_COLOR)
                        val value = TypedValue()
                        context.theme.resolveAttribute(R.attr.colorSecondary, value, true)
                        icon.withTint(value.resourceId)
                    } else {
                        val childIds = typeFilterHelper.getChildIds(assetType.id)!!
                        // Otherwise the row shows a partial checkbox; with 2 of 3 children
                        // selected the title gets " (2/3)", and with none the suffix is left off.
                        val count = childIds.count { selected ->
                            isChildSelected(selected)
                        }
                        if (count > 0) {
                            assetTypeName.append(" (")
                            assetTypeName
                                .append(count)
                                .append("/").append(typeFilterHelper.getChildCount(assetType.id)!!)
                                .append(")")
                        }

                        chevron.setImageDrawable(partiallySelectedCheckbox)
                        chevron.setColorFilter(SELECTED_COLOR)
                        textView.setTextColor(SELECTED_COLOR)
                        val value = TypedValue()
                        context.theme.resolveAttribute(R.attr.colorSecondary, value, true)
                        icon.withTint(value.resourceId)
                    }
                }
            } else {
                // A row with no selected descendants is checked only if its own id is stored.
                if ((filterSettings as AssetFilterSettings).hasType(assetType.id)) {
                    chevron.setImageDrawable(selectedCheckbox) // selected
                    chevron.setColorFilter(SELECTED_COLOR)
                    textView.setTextColor(SELECTED_COLOR)
                    val value = TypedValue()
                    context.theme.resolveAttribute(R.attr.colorSecondary, value, true)
                    icon.withTint(value.resourceId)
                } else {
                    chevron.setImageDrawable(unselectedCheckbox) // not selected
                    chevron.setColorFilter(NORMAL_COLOR)
                    textView.setTextColor(NORMAL_COLOR)
                    val value = TypedValue()
                    context.theme.resolveAttribute(R.attr.colorBackgroundInputField, value, true)
                    // Unselected icons are tinted with the resolved color value through SRC_IN,
                    // whereas selected icons pass the attribute's resource id to withTint.
                    icon.withColorFilter(
                        PorterDuffColorFilter(
                            value.data,
                            PorterDuff.Mode.SRC_IN)
                    ) // TODO: could be better
                }
            }
        } else {
            if ((filterSettings as AssetFilterSettings).hasType(assetType.id)) {
                chevron.setImageDrawable(selectedCheckbox)
                chevron.setColorFilter(SELECTED_COLOR)
                textView.setTextColor(SELECTED_COLOR)
                val value = TypedValue()
                context.theme.resolveAttribute(R.attr.colorSecondary, value, true)
                icon.withTint(value.resourceId)
            } else {
                chevron.setImageDrawable(unselectedCheckbox)
                chevron.setColorFilter(NORMAL_COLOR)
                textView.setTextColor(NORMAL_COLOR)
                val value = TypedValue()
                context.theme.resolveAttribute(R.attr.colorBackgroundInputField, value, true)
                icon.withColorFilter(
                    PorterDuffColorFilter(
                        value.data,
                        PorterDuff.Mode.SRC_IN
                    )
                ) // TODO: could be better
            }
        }

        // Set after the branches so the title includes any count suffix appended above.
        textView.text = assetTypeName
        faIcon.applyAttachment(icon)
    }

    override fun filterSettingsChanged() {

    }

    /**
     * Only the first row of the category is offset, by subCategorySpacing at the top.
     */
    override fun setViewOffsets(outRect: Rect?, position: Int) {
        if (position == rangeStart && outRect != null) {
            outRect.set(0, subCategorySpacing, 0, 0)
        }
    }
}
