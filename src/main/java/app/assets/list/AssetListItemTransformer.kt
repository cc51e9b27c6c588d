package app.assets.list

import android.content.Context
import app.database2.ModelRepository
import com.obmevia.sightplanlib.model.asset.AssetTypeRepositoryImpl
import com.obmevia.sightplanmobile.assets.listItems.ListItemTransformer

/**
 * Implements ListItemTransformer and declares no members of its own.
 */
class AssetListItemTransformer(
    private val syncModelRepository: ModelRepository,
    private val assetTypeRepository: AssetTypeRepositoryImpl,
    private val context: Context,
) : ListItemTransformer
