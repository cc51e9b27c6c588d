package app.sort

import androidx.core.os.LocaleListCompat
import com.bluelinelabs.conductor.RouterTransaction
import com.couchbase.lite.k0
import com.facebook.imageutils.UiHelpers
import com.obmevia.sightplanlib.db.local_store.cost.CompletionCostEntry
import com.obmevia.sightplanlib.model.asset.SPAssetType
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import com.obmevia.sightplanlib.model.packages.NotifiedState
import com.obmevia.sightplanlib.model.packages.SPPackageCarrier
import com.obmevia.sightplanlib.model.packages.SPPackageCondition
import com.obmevia.sightplanlib.model.packages.SPPackageSubType
import com.obmevia.sightplanlib.model.status.StatusTag
import com.obmevia.sightplanlib.model.tags.SPTag
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate
import app.comments.models.AnnotatedCommentsItemModel
import app.comments.models.AnnotatedCommentsSeparatorModel
import app.database2.DateUtils
import app.melnevel.ProgressItemRow
import taskfilter2.TaskStatusFilterAdapter
import java.io.File
import java.util.Locale

class ItemComparator(
    @field:JvmField val mode: Int
) : Comparator<Any?> {
    /**
     * Most modes call compareValues, which sorts a null key before any non-null key.
     */
    override fun compare(first: Any?, second: Any?): Int {
        return when (mode) {
            0 -> compareValues(
                (first as TrackTimes).modificationTime,
                (second as TrackTimes).modificationTime
            )
            1 -> compareValues(
                (first as SPSelectionTemplate).displayName(),
                (second as SPSelectionTemplate).displayName()
            )
            // The arguments are swapped, so templates sort newest creationDate first.
            2 -> compareValues(
                (second as SPSelectionTemplate).creationDate,
                (first as SPSelectionTemplate).creationDate
            )
            3 -> {
                // Both names use the language of the first default locale, lowercased with
                // Locale.ROOT, or English when the list gives no locale, so both sides are
                // compared in one language.
                val left = (first as SPAssetType).getDisplayName(
                    LocaleListCompat.getDefault()[0]?.language?.lowercase(
                        Locale.ROOT
                    ) ?: Locale.ENGLISH.language
                )
                val right = (second as SPAssetType).getDisplayName(
                    LocaleListCompat.getDefault()[0]?.language?.lowercase(
                        Locale.ROOT
                    ) ?: Locale.ENGLISH.language
                )
                compareValues(left, right)
            }
            // Ascending displayIndex; mode 5 applies the same rule.
            4 -> compareValues(
                (first as StatusTag).displayIndex,
                (second as StatusTag).displayIndex
            )
            5 -> compareValues(
                (first as StatusTag).displayIndex,
                (second as StatusTag).displayIndex
            )
            6 -> compareValues(
                (first as SPSlimAsset).name,
                (second as SPSlimAsset).name
            )
            7 -> {
                val left = first is AnnotatedCommentsSeparatorModel
                val right = second is AnnotatedCommentsSeparatorModel
                // Separators sort before comment items and tie with each other. Two items compare
                // by sourceDate_Date ascending, so older comments come first.
                when {
                    left && right -> 0
                    left -> -1
                    right -> 1
                    else -> (first as AnnotatedCommentsItemModel).sourceDate_Date
                        .compareTo((second as AnnotatedCommentsItemModel).sourceDate_Date)
                }
            }
            // Ascending by note, and a null note comes first.
            8 -> compareValues(
                (first as CompletionCostEntry).note,
                (second as CompletionCostEntry).note
            )
            // A null element yields a null document, so each of its fields reads as missing.
            9 -> {
                val doc1 = (first as k0?)?.i()
                val doc2 = (second as k0?)?.i()

                val completedAt1 = DateUtils.parseTimestamp( doc1?.get("completedAt"))
                val completedAt2 = DateUtils.parseTimestamp(doc2?.get("completedAt"))
                // -1L is treated as not completed. Notification state and creation time are
                // consulted only when both documents are uncompleted.
                if (completedAt1 == -1L && completedAt2 == -1L) {
                    // neither completed: compare notification states first
                    val notificationState1: NotifiedState = NotifiedState.notifiedStateForString(
                        doc1?.get("notifiedState") as? String
                    )
                    val notificationState2: NotifiedState =
                        NotifiedState.notifiedStateForString(doc2?.get("notifiedState") as String?)

                    // A lower NotifiedState ordinal sorts first, e.g. ordinals 0 and 2 return -1.
                    if (notificationState1.ordinal < notificationState2.ordinal) {
                        return -1
                    }
                    if (notificationState2.ordinal < notificationState1.ordinal) {
                        return 1
                    }

                    // then compare creation times
                    val createdAtTime = DateUtils.parseTimestamp(
                        doc1?.get("createdAt") as? String
                    )
                    val createdAtTime2 = DateUtils.parseTimestamp(
                        doc2?.get("createdAt") as? String
                    )
                    // Creation times count only when both parse. E.g. 100 vs 200 returns 1, which
                    // puts the newer document first. Equal or missing times fall through to the id
                    // comparison.
                    if (createdAtTime != -1L && createdAtTime2 != -1L) {
                        // descending order
                        when {
                            createdAtTime < createdAtTime2 -> return 1
                            createdAtTime2 < createdAtTime -> return -1
                        }
                    }
                }
                // both completed: compare completion times, descending
                if (completedAt1 != -1L && completedAt2 != -1L) {
                    // Also reached when only one document is completed; the check then fails and
                    // ids decide. E.g. completedAt 300 vs 100 returns -1, so the newest completion
                    // comes first.
                    when {
                        completedAt1 < completedAt2 -> return 1
                        completedAt2 < completedAt1 -> return -1
                    }
                }
                // fall back to the ids
                UiHelpers.compareIds(doc1?.get("id") as? String, doc2?.get("id") as? String)
            }
            10 -> {
                val transaction1 = first as RouterTransaction
                val transaction2 = second as RouterTransaction
                // Higher transaction index sorts first, e.g. 5 before 2.
                transaction2.transactionIndex - transaction1.transactionIndex
            }
            11 -> {
                val row1 = first as ProgressItemRow
                val row2 = second as ProgressItemRow
                // Rows without a progressItem sort after rows that have one, and two such rows
                // tie; otherwise compareToOpen decides.
                if (row1.progressItem != null && row2.progressItem != null) {
                    row1.progressItem!!.compareToOpen(row2.progressItem!!)
                } else if (row1.progressItem == null) {
                    if (row2.progressItem == null) {
                        0
                    } else {
                        1
                    }
                } else {
                    -1
                }
            }
            // Modes 12 to 14 order package values by their val field, ascending.
            12 -> compareValues((first as SPPackageCarrier).`val`, (second as SPPackageCarrier).`val`)
            13 -> compareValues((first as SPPackageCondition).`val`, (second as SPPackageCondition).`val`)
            14 -> compareValues((first as SPPackageSubType).`val`, (second as SPPackageSubType).`val`)
            // Unlike mode 3, the language code is not lowercased here.
            15 -> compareValues(
                (first as SPTag).getDisplayName(
                    LocaleListCompat.getDefault()[0]?.language
                        ?: Locale.ENGLISH.language
                ),
                (second as SPTag).getDisplayName(
                    LocaleListCompat.getDefault()[0]?.language
                        ?: Locale.ENGLISH.language
                )
            )
            // Oldest file first. File.lastModified returns 0 for a missing file, so such files
            // sort to the front.
            16 -> ((first as File).lastModified()
                .compareTo((second as File).lastModified()))
            17 -> {
                val tag1 = first as StatusTag
                val tag2 = second as StatusTag
                // Tags are ranked by where their icon sits in openStatusIconIds. An icon absent
                // from the list gets -1 and sorts before listed ones. E.g. indexes 0 and 3 return
                // -3. Equal positions, including two absent icons, fall back to
                // StatusTag.compareTo.
                val statuses = TaskStatusFilterAdapter.openStatusIconIds
                val idx1 = statuses.indexOf(tag1.symbolResIdForActivityStream)
                val idx2 = statuses.indexOf(tag2.symbolResIdForActivityStream)
                if (idx1 == idx2) {
                    tag1.compareTo(tag2)
                } else (idx1 - idx2)
            }
            else -> {
                val tag1 = first as StatusTag
                val tag2 = second as StatusTag
                // Uses the same ranking against closedStatusIconIds, but ties are broken by
                // displayName string order.
                val statuses = TaskStatusFilterAdapter.closedStatusIconIds
                val idx1 = statuses.indexOf(tag1.symbolResIdForActivityStream)
                val idx2 = statuses.indexOf(tag2.symbolResIdForActivityStream)
                if (idx1 == idx2) {
                    tag1.displayName().compareTo(tag2.displayName())
                } else (idx1 - idx2)
            }
        }
    }
}
