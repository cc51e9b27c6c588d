/*
 * Routes a settings-change callback to an AssetIdModeFilterCategory: kind 0 re-reads its selected
 * asset-id mode, and any other kind calls onRightMenuItemChanged.
 */
package app.assets.filter2

import app.filtering.ScreenStateB as RightMenuItem

class FilterChangeRunnable(
    private val owner: AssetIdModeFilterCategory,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> owner.filterSettingsChanged()
            else -> owner.onRightMenuItemChanged(
                RightMenuItem(),
                EmptyMenuItemListener(1)
            )
        }
    }
}
