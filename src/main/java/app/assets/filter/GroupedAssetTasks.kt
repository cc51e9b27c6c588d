package app.assets.filter

import app.status.RowState
import java.util.LinkedHashMap

/**
 * LinkedHashMap keeps groups in the order they were added.
 */
data class GroupedAssetTasks(val grouping: LinkedHashMap<String, MutableList<RowState>>)
