package app.completion2

import android.view.View
import app.mediapreview.CostPreviewData
import app.mediapreview.MediaPreviewType
import com.obmevia.sightplanlib.model.task.form.FormField
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.mediaPreview.MediaPreviewContainerActivity

/**
 * The cost total of a form field's rating (CompletionModelVendor, form completions): opens the
 * cost preview of that field's cost entries -- the form counterpart of the task rating's
 * CostPreviewClickListener (same title; the field id picks the field's costs in the completion).
 */
class FormFieldCostClickListener(
    private val completionId: String?,
    private val field: FormField,
    private val comparisonId: String?,
    private val currentSubtaskId: String?,
    private val isProject: Boolean?
) : View.OnClickListener {

    override fun onClick(view: View) {
        val id = completionId ?: return
        val title = ObmeViaMobileApp.appContext.getString(R.string.asset_create_click_listener_title)
        MediaPreviewContainerActivity.startPreview(
            view.context,
            MediaPreviewType.COST,
            CostPreviewData(title, id, field.fieldId, comparisonId, currentSubtaskId, isProject ?: false)
        )
    }
}
