package support

import androidx.annotation.StringRes
import com.facebook.common.internal.Supplier
import com.facebook.common.memory.MemoryTrimmable
import com.facebook.common.memory.MemoryTrimmableRegistry
import com.facebook.imagepipeline.systrace.FrescoSystrace
import com.obmevia.sightplanmobile.R
import com.otaliastudios.zoom.OverZoomRangeProvider
import com.obmevia.sightplanlib.model.task.SPCompletedScheduleGroup
import io.ably.lib.objects.ObjectsAdapter
import com.otaliastudios.zoom.ZoomEngine

// EntryEvictionComparatorSupplier (also a get(), returning a comparator) cannot share this class
// with Supplier<Any> in source; nothing hands this class in as one.
class ScheduleGroupLabels : MemoryTrimmableRegistry, Supplier<Any>, FrescoSystrace.Systrace,
    OverZoomRangeProvider, ObjectsAdapter {

    constructor() {
        // The allocated set is not kept.
        LinkedHashSet<Any>(20)
    }

    // Used by getInstance; allocates nothing.
    constructor(variant: Int)

    /**
     * The over-zoom range is a tenth of the zoom range. Zooms of 0..50 give 5f.
     */
    override fun getOverZoom(engine: ZoomEngine, inwards: Boolean): Float {
        return (engine.getMaxZoom() - engine.getMinZoom()) * 0.1f
    }

    // A registry that keeps nothing: trimmables are neither held nor called.
    override fun registerMemoryTrimmable(trimmable: MemoryTrimmable?) {
    }

    override fun unregisterMemoryTrimmable(trimmable: MemoryTrimmable?) {
    }

    // Tracing is off: sections are not recorded.
    override fun beginSection(name: String) {
    }

    override fun beginSectionWithArgs(name: String): FrescoSystrace.ArgsBuilder = FrescoSystrace.NO_OP_ARGS_BUILDER

    override fun endSection() {
    }

    override fun isTracing(): Boolean = false

    /**
     * Always hands back the same boxed TRUE.
     */
    override fun get(): Any {
        return java.lang.Boolean.TRUE
    }

    companion object {
        @JvmField
        var instance: ScheduleGroupLabels? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): ScheduleGroupLabels? {
            // Created through the Int constructor, so no set is allocated. The lock makes
            // concurrent first calls share one instance.
            if (instance == null) instance =
                ScheduleGroupLabels(0)
            return instance
        }

        @JvmStatic
        @StringRes
        fun labelResIdFor(group: SPCompletedScheduleGroup): Int {
            // This when has no else branch. A new enum value will not compile until it is mapped
            // here.
            return when (group) {
                SPCompletedScheduleGroup.Unassigned -> R.string.schedule_group_labels_7
                SPCompletedScheduleGroup.Today -> R.string.task_detail_row_mapper_main_text_res
                SPCompletedScheduleGroup.Yesterday -> R.string.task_detail_row_mapper_main_text_res_2
                SPCompletedScheduleGroup.ThisWeek -> R.string.schedule_group_labels_4
                SPCompletedScheduleGroup.LastWeek -> R.string.schedule_group_labels
                SPCompletedScheduleGroup.ThisMonth -> R.string.schedule_group_labels_2
                SPCompletedScheduleGroup.ThisQuarter -> R.string.schedule_group_labels_3
                SPCompletedScheduleGroup.ThisYear -> R.string.schedule_group_labels_5
                SPCompletedScheduleGroup.ThisYearAndEarlier -> R.string.schedule_group_labels_6
            }
        }
    }
}
