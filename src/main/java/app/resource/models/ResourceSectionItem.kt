package app.resource.models

import app.rows.BaseRowItem
import com.obmevia.sightplanmobile.feature.assignment.details.detail.TaskDetailResourceRepository as AttachmentResourcesKt
import app.assignment.state.ResourceViewState
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Row for the resource section. Info taps pass the tapped resource id, while resource taps pass
 * nothing.
 */
class ResourceSectionItem(
    val taskDetailResourceRepository: AttachmentResourcesKt,
    val infoClickListener: ((String) -> Unit),
    val resourceClickListener: (() -> Unit),
    resourceBehaviorSubject: BehaviorSubject<ResourceViewState>
) : BaseRowItem(
    "resource"
)
