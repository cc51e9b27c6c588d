/*
 * Recomputes task priority offsets after a row is dragged to a new place in a section and saves
 * them in one database batch. run reorders a copy of the rows and gives the moved item an offset
 * so its total fits its new neighbours. It may then walk upward to the section start, raising
 * items whose totals do not exceed the running total below them. Each changed item goes into
 * studiedItems as a SitePriority, and the map is handed to DispatchRunnable and
 * DatabaseManager.runBatch.
 */
package app.tasks

import app.database2.DatabaseManager
import app.paging.SectionInfo
import app.paging.SectionRange
import app.sites.priority.PriorityCalculator
import app.sites.priority.SitePriority
import app.timetracking.DispatchRunnable
import com.couchbase.lite.k0 as Result
import io.reactivex.rxjava3.functions.Action
import java.math.BigDecimal

class TaskReprioritizeAction(val rows: SectionInfo, val dropInfo: SectionRange, val dragIndex: Int, val dropIndex: Int): Action {
    @Throws(Throwable::class)
    override fun run() {
        // Nothing changes when the item stays put or the section holds a single row, where end
        // equals start.
        if(dropIndex == dragIndex || dropInfo.end - dropInfo.start + 1 == 1){
            return
        }
        val dropStart = dropInfo.start
        val dropEnd = dropInfo.end
        // A copy, so rows.rows keeps its order; removing then re-inserting reproduces the drag.
        @Suppress("UNCHECKED_CAST")
        val items = ArrayList(rows.rows as List<Result>)
        // dragIndex, dropIndex, dropStart and dropEnd all index the whole rows list, not positions
        // inside the section.
        val movedItem = items[dragIndex]
        items.remove(movedItem)
        items.add(dropIndex, movedItem)
        val studiedItems = HashMap<Any?, SitePriority>()

        // Case 1
        var checkAgainst = dropIndex - 1
        val parentBelow = dropIndex + 1
        // When the item is dropped at the top of the section, its total becomes the total of the
        // item now below it plus 0.1. For example, a below total of 3.0 and a SitePriority
        // priority of 1.0 give offset 2.1 and total 3.1.
        if (dropIndex == dropStart) {
            val firstItem = items[parentBelow]
            val sitePriority = SitePriority(movedItem)
            sitePriority.offset = PriorityCalculator.readTotalPriority(firstItem)
                .add(
                    BigDecimal.valueOf(0.1),
                    PriorityCalculator.mathContext,
                )
                .subtract(sitePriority.priority, PriorityCalculator.mathContext)
            studiedItems[movedItem.g("id")] = sitePriority
        } else {
            // Case 2
            var checkAgainstItem: Result? = items[checkAgainst] as Result
            // The item below counts only while it is still inside the section; past dropEnd it is
            // null.
            val belowTmp = if (parentBelow <= dropEnd) {
                items[parentBelow] as Result
            } else {
                null
            }
            // This is the midpoint of the two neighbours' totals: above 4.0 and below 2.0 give
            // 3.0. A zero midpoint becomes 0.1.
            var splitDiff = PriorityCalculator.readTotalPriority(checkAgainstItem)
                .subtract(
                    PriorityCalculator.readTotalPriority(belowTmp),
                    PriorityCalculator.mathContext,
                )
                .divide(BigDecimal.valueOf(2L), PriorityCalculator.mathContext)
                .add(PriorityCalculator.readTotalPriority(belowTmp))
            if (splitDiff.compareTo(BigDecimal.ZERO) == 0) {
                splitDiff = BigDecimal.valueOf(0.1)
            }
            var nextDiff = splitDiff
            // Only a moved item with positive priority has its offset adjusted. With equal
            // neighbour totals it aims 0.1 above the item below (below 2.0, priority 1.0 gives
            // offset 1.1). Otherwise the offset is the midpoint minus its priority (midpoint 3.0,
            // priority 1.0 gives 2.0). For a priority of zero or less, the midpoint itself becomes
            // the offset.
            if (PriorityCalculator.readPriority(movedItem).compareTo(
                    BigDecimal.ZERO
                ) > 0
            ) {

                // Case 3
                if (PriorityCalculator.readTotalPriority(belowTmp).compareTo(BigDecimal.ZERO) == 0 && PriorityCalculator.readTotalPriority(checkAgainstItem).compareTo(
                        BigDecimal.ZERO
                    ) == 0
                ) {
                    // With both neighbours at zero, the offset is 0.1 minus the moved item's
                    // priority, passed through the scale-by-ten rounding with
                    // PriorityCalculator.mathContext.
                    nextDiff =
                        PriorityCalculator.readPriority(movedItem)
                            .negate(PriorityCalculator.mathContext)
                            .add(
                                BigDecimal.valueOf(0.1),
                                PriorityCalculator.mathContext,
                            )
                            .multiply(BigDecimal.TEN, PriorityCalculator.mathContext)
                            .round(PriorityCalculator.mathContext)
                            .divide(BigDecimal.TEN, PriorityCalculator.mathContext)
                } else if (belowTmp != null && PriorityCalculator.readTotalPriority(belowTmp).compareTo(
                        PriorityCalculator.readTotalPriority(checkAgainstItem)
                    ) == 0
                ) {

                    // Case 4
                    nextDiff =
                        PriorityCalculator.readPriority(movedItem)
                            .negate(PriorityCalculator.mathContext)
                            .add(
                                PriorityCalculator.readTotalPriority(belowTmp),
                                PriorityCalculator.mathContext,
                            )
                            .add(
                                BigDecimal.valueOf(0.1), PriorityCalculator.mathContext,
                            )
                            .multiply(BigDecimal.TEN, PriorityCalculator.mathContext)
                            .round(PriorityCalculator.mathContext)
                            .divide(BigDecimal.TEN, PriorityCalculator.mathContext)
                } else {

                    // Case 5
                    nextDiff = PriorityCalculator.readPriority(movedItem).negate().add(nextDiff, PriorityCalculator.mathContext)
                }
            }
            val movedItemClone = SitePriority(movedItem)
            movedItemClone.offset = nextDiff
            studiedItems[movedItem.g("id")] = movedItemClone
            // nextDiff now holds the moved item's resulting total, the bound each item above must
            // exceed.
            nextDiff =
                movedItemClone.priority.add(movedItemClone.offset, PriorityCalculator.mathContext)
            // Walk upwards while the item above is unprioritized or not above the moved item
            var needsReporitized =
                !(PriorityCalculator.readTotalPriority(checkAgainstItem).compareTo(BigDecimal.ZERO) != 0 &&
                        PriorityCalculator.readTotalPriority(checkAgainstItem).compareTo(nextDiff) > 0)
            // The flag only decides whether the walk starts. Once started, it runs until
            // checkAgainst passes dropStart or index 0, leaving items already above the bound
            // unchanged but taking their total as the next bound.
            while (needsReporitized) {
                if (checkAgainstItem == null) {
                    needsReporitized = false
                    continue
                }
                val tmp2 = SitePriority(checkAgainstItem)
                val noOffset = tmp2.priority
                // An item totalling zero gets an offset of the bound plus 0.1, rounded; a bound of
                // 2.0 gives offset 2.1.
                if (noOffset.add(
                        tmp2.offset,
                        PriorityCalculator.mathContext,
                    ).compareTo(BigDecimal.ZERO) == 0
                ) {
                    nextDiff = nextDiff.add(
                        BigDecimal.valueOf(0.1),
                        PriorityCalculator.mathContext,
                    ).multiply(
                        BigDecimal.TEN,
                        PriorityCalculator.mathContext
                    )
                        .round(PriorityCalculator.mathContext)
                        .divide(BigDecimal.TEN, PriorityCalculator.mathContext)
                    tmp2.offset = nextDiff
                    studiedItems[checkAgainstItem.g("id")] = tmp2
                } else if (noOffset.add(
                        tmp2.offset,
                        PriorityCalculator.mathContext,
                    ).compareTo(nextDiff) <= 0
                ) {
                    // An item not above the bound is raised by the gap between the bound and its
                    // priority, and a non-positive offset is first reset to 0.1. Before rounding,
                    // priority 1.0, offset 0.5 and bound 2.0 give offset 1.5 and total 2.5; with
                    // offset 0 they give 1.1 and total 2.1.
                    nextDiff =
                        nextDiff
                            .subtract(
                                noOffset,
                                PriorityCalculator.mathContext,
                            )
                            .multiply(BigDecimal.TEN, PriorityCalculator.mathContext)
                            .round(PriorityCalculator.mathContext)
                            .divide(BigDecimal.TEN, PriorityCalculator.mathContext)
                    if (tmp2.offset.compareTo(BigDecimal.ZERO) <= 0) {
                        tmp2.offset = BigDecimal.valueOf(0.1)
                    }
                    tmp2.offset = tmp2.offset.add(
                        nextDiff,
                        PriorityCalculator.mathContext,
                    ).multiply(
                        BigDecimal.TEN,
                        PriorityCalculator.mathContext
                    )
                        .round(PriorityCalculator.mathContext)
                        .divide(BigDecimal.TEN, PriorityCalculator.mathContext)
                    studiedItems[checkAgainstItem.g("id")] = tmp2
                }
                // The item's total, changed or not, becomes the bound for the next item up.
                nextDiff = noOffset.add(tmp2.offset, PriorityCalculator.mathContext)
                --checkAgainst
                if (checkAgainst >= 0 && checkAgainst >= dropStart) {
                    checkAgainstItem = items[checkAgainst] as Result
                } else {
                    checkAgainstItem = null
                }
            }
        }
        // Every collected entry, always including the moved item, goes to DispatchRunnable and a
        // single runBatch call.
        val task = DispatchRunnable(
            studiedItems,
            12
        )
        DatabaseManager.getInstance().runBatch(task)
    }
}
