/*
 * Base for list rows. Each row fixes its row type when it is built and supplies a string key.
 */
package app.asset.view

abstract class AssetListBaseItem(val type: AssetListItemType) {
    abstract val key: String
}
