package app.resource.models

import app.rows.BaseRowItem
import com.obmevia.sightplanmobile.feature.assignment.details.detail.TaskDetailResourceRepository as AttachmentResourcesKt
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Row for the resource section. Info taps pass the tapped resource, while resource taps pass
 * nothing.
 */
class ResourceSectionItem(
    val taskDetailResourceRepository: AttachmentResourcesKt,
    val infoClickListener: ((SPResource) -> Unit),
    val resourceClickListener: (() -> Unit),
    resourceBehaviorSubject: BehaviorSubject<Int>
) : BaseRowItem(
    "resource"
)
