/*
 * View state that holds its list entries in a mutable ArrayList of AssetListItemBase.
 */
package app.asset.view

import java.util.ArrayList

data class AssetRiskRecallViewStateData(val listItems: ArrayList<AssetListItemBase>)
