/*
 * Pairs an editable flag with an optional preview row.
 */
package imagepager

import app.rows.BaseRowItem

data class ImagePagerAdapterPreviewData(val isEditable: Boolean, val previewData: BaseRowItem?)
