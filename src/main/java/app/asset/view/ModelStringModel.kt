/*
 * Data holder carrying a single model string as an AssetItemBase.
 */
package app.asset.view

class ModelStringModel(val modelString: String) : AssetItemBase()
