/*
 * RecyclerView view holder that also carries the SubtaskGroupHolder which bound its item view.
 */
package app.headers

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GroupViewHolder(itemView: View, val holder: SubtaskGroupHolder) : RecyclerView.ViewHolder(itemView)
