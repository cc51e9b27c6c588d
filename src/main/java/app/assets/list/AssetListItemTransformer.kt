/*
 * Declares a ListItemTransformer from SPSlimAsset to AssetListItem that holds a model repository,
 * the asset type repository and a context.
 */
package app.assets.list

import android.content.Context
import app.asset.view.AssetListItem
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import app.database2.ModelRepository
import com.obmevia.sightplanlib.model.asset.AssetTypeRepositoryImpl
import com.obmevia.sightplanmobile.assets.listItems.ListItemTransformer

class AssetListItemTransformer(
    private val syncModelRepository: ModelRepository,
    val assetTypeRepository: AssetTypeRepositoryImpl,
    val context: Context,
) : ListItemTransformer<SPSlimAsset, AssetListItem>
