package app.assets.filter

import app.models.TaskModel
import java.util.LinkedHashMap

/**
 * The open tasks of a location grouped by the asset they are linked to (BackgroundTask kind 2
 * builds it, the asset filter reads it). LinkedHashMap keeps groups in the order they were added.
 */
data class GroupedAssetTasks(val tasksByAsset: LinkedHashMap<AssetDocId, MutableList<TaskModel>>)
