/*
 * Shows make names as text rows in a RecyclerView. Each row is a MakeViewHolder that keeps its
 * binding and this adapter, and makeList can be replaced from outside before a redraw.
 */
package app.assetcreate.details

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.TextLayoutBaseBinding
import app.datepicker.TaggedClickListener

class MakeListAdapter(
    var makeList: ArrayList<String>,
    val onItemClick: MakeSelectionCallback,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val binding = TextLayoutBaseBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )

        return MakeViewHolder(this, binding)
    }

    override fun getItemCount(): Int = makeList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates MakeViewHolder instances.
        val viewHolder = holder as MakeViewHolder
        val item = makeList[position]
        viewHolder.binding.textView.text = item
        // A new listener is set on every bind, so a recycled row carries its current make text and
        // not the text of the row it showed before.
        viewHolder.binding.root.setOnClickListener(TaggedClickListener(2, viewHolder.adapter, item))
    }

}
