package app.melnevel.list

import androidx.recyclerview.widget.RecyclerView
import button.ButtonWrapper

/**
 * Holder of one rating choice button of MelneVelAdapter2; [views] is the button built by
 * ImageUtils.createViewHolder.
 */
class ActionClickListener(val views: ButtonWrapper) : RecyclerView.ViewHolder(views.view)
