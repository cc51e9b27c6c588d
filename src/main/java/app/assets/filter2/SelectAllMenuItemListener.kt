/*
 * Handles the deselect-all and select-all menu items for asset condition choices by editing the
 * conditions list of the owner's AssetFilterSettings. Kind 0 deselects: with no templateId every
 * condition is removed, otherwise only the current choices' ids are removed. Any other kind
 * selects: with no templateId, conditions is rebuilt from every choice of every template,
 * otherwise the current choices' ids are appended. Both paths then call mutate and refresh the
 * whole adapter.
 */
package app.assets.filter2

import android.view.MenuItem

class SelectAllMenuItemListener(
    private val owner: AssetFormBinding,
    private val kind: Int,
) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        when (kind) {
            0 -> {
                val assetFilterSettings = owner.filterSettings as AssetFilterSettings
                if (owner.templateId == null) {
                    assetFilterSettings.conditions.clear()
                } else {
                    for (choice in owner.choices) {
                        val choiceId = choice!!.choiceId
                        if (assetFilterSettings.conditions.contains(choiceId)) {
                            assetFilterSettings.conditions.remove(choiceId)
                        }
                    }
                }
                (owner.filterSettings as AssetFilterSettings).mutate()
                owner.filterAdapterWeakReference.get()?.notifyDataSetChanged()
                // Returning false leaves the click unconsumed, so other click handling for the
                // item still runs.
                return false
            }

            else -> {
                val assetFilterSettings1 = owner.filterSettings as AssetFilterSettings
                if (owner.templateId == null) {
                    assetFilterSettings1.conditions.clear()
                    for (template in owner.templates) {
                        val choices = template.choices
                        for (choice in choices!!) assetFilterSettings1.conditions.add(choice!!.choiceId)
                    }
                } else {
                    for (choice in owner.choices) {
                        assetFilterSettings1.conditions.add(choice!!.choiceId)
                    }
                }
                (owner.filterSettings as AssetFilterSettings).mutate()
                owner.filterAdapterWeakReference.get()?.notifyDataSetChanged()
                return false
            }
        }
    }
}
