package grouping

import app.melnevel.MelneVelFilterSettings
import app.melnevel.ProgressItemRow
import app.melnevel.list.RowItem
import com.obmevia.sightplanlib.model.MelneVelStatus

/**
 * Tracks the groups of a checklist (by group row id): whether each is expanded (true until
 * collapsed) and whether all its items are complete, and filters the rows to show by them.
 */
class GroupManager(val listener: Any) {
    private val expandedGroups = HashMap<Long, Boolean>()
    private val completeGroups = HashMap<Long, Boolean>()

    @Synchronized
    fun isGroupExpanded(groupId: Long): Boolean = expandedGroups[groupId] ?: true

    @Synchronized
    fun isGroupComplete(groupId: Long): Boolean = completeGroups[groupId] ?: false

    @Synchronized
    fun updateGroupCompletion(groupId: Long, complete: Boolean) {
        completeGroups[groupId] = complete
    }

    @Synchronized
    fun setGroupExpanded(groupId: Long, expanded: Boolean) {
        expandedGroups[groupId] = expanded
    }

    /**
     * Recounts one group's rows: each row's group header gets the completed count (sortGroup); the
     * group is complete when every row's item is complete.
     */
    fun applyGroupSettings(rows: List<ProgressItemRow>?, settings: MelneVelFilterSettings) {
        if (rows.isNullOrEmpty()) return
        val groupId = rows[0].imageRequest?.rowId ?: return
        val completed = rows.count { it.progressItem?.isComplete == true }
        for (row in rows) row.imageRequest?.sortGroup = completed
        updateGroupCompletion(groupId, completed == rows.size)
    }

    /**
     * Appends to target, in order, every row of source except the item rows of collapsed groups
     * and, when only open items are shown, the complete ones.
     */
    fun filterInto(source: List<RowItem>, target: ArrayList<RowItem>, settings: MelneVelFilterSettings) {
        val openOnly = settings.status == MelneVelStatus.SHOW_OPEN_ONLY
        for (row in source) {
            if (row is ProgressItemRow) {
                val groupId = row.imageRequest?.rowId
                if (groupId != null && !isGroupExpanded(groupId)) continue
                if (openOnly && row.progressItem?.isComplete == true) continue
            }
            target.add(row)
        }
    }
}
