package app.mediapreview

import com.obmevia.sightplanlib.model.task.selection.SelectionChoice

/**
 * The selection choice shown with a preview, or null for none.
 */
data class SelectionState(val choice: SelectionChoice?) : CameraViewBinding()
