/*
 * Holds a filter row's title TextView, looked up once when the holder is made.
 */
package taskfilter2

import com.obmevia.sightplanmobile.R
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class FilterTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val title: TextView = itemView.findViewById<TextView>(R.id.title)
}
