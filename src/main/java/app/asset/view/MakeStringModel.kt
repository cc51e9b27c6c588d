/*
 * Data holder carrying a single make string as an AssetItemBase.
 */
package app.asset.view

class MakeStringModel(val makeString: String) : AssetItemBase()
