package app.melnevel.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder of a selectable (expandable) list row; the row's layout is shown as inflated, since
 * MelneVelAdapter binds only plain list, group and empty rows.
 */
class ExpandableListItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
