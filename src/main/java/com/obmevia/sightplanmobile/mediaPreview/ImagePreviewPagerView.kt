/*
 * A ConstraintLayout that inflates the image_preview_pager_view layout into itself and exposes the
 * generated binding, so callers reach its child views through binding.
 */
package com.obmevia.sightplanmobile.mediaPreview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.databinding.ImageWithProgressBindingBase
import com.obmevia.sightplanmobile.R

class ImagePreviewPagerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleInt: Int = 0
): ConstraintLayout(context, attributeSet, defStyleInt) {

    /**
     * With attachToRoot set to true, the layout's views become children of this view and the
     * binding is ready as soon as the constructor returns.
     */
    val binding: ImageWithProgressBindingBase = DataBindingUtil.inflate<ImageWithProgressBindingBase>(LayoutInflater.from(context), R.layout.image_preview_pager_view, this, true)


}
