/*
 * Shows consecutive runs of static layouts in a RecyclerView. Each pair gives a layout resource
 * and the number of rows that use it. The layout resource also serves as the view type, so
 * onCreateViewHolder inflates it directly, and binding does nothing.
 */
package app.sections

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class MultiLayoutAdapter(
    val layoutsAndCount: ArrayList<Pair<Int, Int>>
) : RecyclerView.Adapter<SimpleViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(viewType, parent, false)
        return SimpleViewHolder(view)
    }

    override fun getItemCount(): Int {
        return layoutsAndCount.sumOf { it.second }
    }

    /**
     * Walks the runs while adding up their start offsets. With [(A,2),(B,3)], position 3 falls in
     * the range 2 until 5 and maps to B. A position past the end falls back to the last layout,
     * and an empty list makes last() throw.
     */
    override fun getItemViewType(position: Int): Int {
        var startPosition = 0
        return layoutsAndCount.find {
            val isMatched = position in startPosition until (startPosition + it.second)
            startPosition += it.second
            isMatched
        }?.first ?: layoutsAndCount.last().first
    }

    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
    }

}
