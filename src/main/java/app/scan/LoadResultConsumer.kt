/*
 * Receives either outcome of the asset row load started in AssetListItemViewModel. Constant 0
 * treats the value as an AssetListItem and posts ListItemLoaded. Any other constant treats it as a
 * Throwable, logs it and falls back to ScanModeHolder.INSTANCE.
 */
package app.scan

import app.asset.view.AssetListItem
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

class LoadResultConsumer(val target: AssetListItemViewModel, val callbackConstant: Int) : Consumer<Any> {
    override fun accept(thing: Any) {
        when (callbackConstant) {
            0 -> {
                val listItem = thing as AssetListItem
                with(target) {
                    mutableState.postValue(ListItemLoaded(listItem))
                }
                return
            }
            else -> {
                val error = thing as Throwable
                Timber.e(error, "Failed to get Asset List Item")
                with(target) {
                    mutableState.postValue(ScanModeHolder.INSTANCE)
                }
                return
            }
        }
    }
}
