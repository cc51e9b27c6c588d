/*
 * Supplies an AdapterView with rows built from a list, binding each element to the cost_entry_item
 * layout.
 */
package app.mediapreview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.databinding.DataBindingUtil
import app.databinding.CostEntryItemBinding
import com.obmevia.sightplanlib.model.costs.entry.CostEntryListModel
import com.obmevia.sightplanmobile.R

internal class CostEntryAdapter(val list: List<Any>
): BaseAdapter() {

    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Any {
        return list[position]
    }

    override fun getItemId(position: Int): Long {
        // The position doubles as the id, so ids change whenever items are inserted or removed.
        return position.toLong()
    }

    /**
     * Each call inflates a new row and does not reuse convertView.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val inflater = LayoutInflater.from(parent?.context)

        val binding: CostEntryItemBinding = DataBindingUtil.inflate(
                inflater,
                R.layout.cost_entry_item,
                parent,
                false
        )

        // Every element must be a CostEntryListModel; any other type throws ClassCastException
        // when its row is built.
        binding.costEntry = list[position] as CostEntryListModel

        return binding.root
    }
}
