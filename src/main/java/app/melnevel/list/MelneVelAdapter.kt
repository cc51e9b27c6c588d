/*
 * Feeds a RecyclerView from a list of RowItem, mapping each row to a layout and a matching view
 * holder. Layout resource ids double as view types, so getItemViewType and onCreateViewHolder must
 * stay in step. Progress rows render as a section header, an expandable row or a plain row; any
 * other row uses the empty-state layout. The adapter tracks whether it is attached and flushes the
 * host's shared pending holder when it leaves the RecyclerView or when the row holding the pending
 * rating leaves the window.
 */
package app.melnevel.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.assignment.state.ConnectionState
import app.assignment.state.FetchState
import app.assignment.state.ResourceReviewState
import app.assignment.state.ResourceViewState
import app.databinding.FourTextBaseBinding
import app.headers.GroupViewHolder
import app.headers.SubtaskGroupHolder
import app.network.NetworkMonitor
import app.melnevel.ProgressItemRow
import app.melnevel.MelneVelFragment
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.recyclerview_adapter.MelneVelListItemView
import timber.log.Timber

/**
 * listener is handed to each plain row holder, host supplies the view model used for flushing, and
 * editable is passed inverted to the row holder.
 */
class MelneVelAdapter(
    val listener: MelneVelFragment,
    val host: MelneVelFragment,
    val editable: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Mirrors the observers registered through the overrides below.
     */
    val observers = ArrayList<RecyclerView.AdapterDataObserver>()
    val items = ArrayList<RowItem>()
    var attached = false // If true, the adapter is attached to a RecyclerView
    var pendingCount = 0

    init {
        // Stable ids must be set before any observer registers; RecyclerView throws if changed
        // afterwards.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Progress rows use their itemId's hash; every other row is cast to TextRowItem and uses its
     * own hash, so any other RowItem subclass throws here.
     */
    override fun getItemId(position: Int): Long {
        return if (items[position].uiType == MelneVelItemType.LIST) (items[position] as ProgressItemRow).itemId.hashCode().toLong() else (items[position] as TextRowItem).hashCode().toLong()
    }

    /**
     * Order matters: an expanded row becomes a section header even when it is also selectable.
     */
    override fun getItemViewType(position: Int): Int {
        val row = items.get(position)
        return when (row.uiType) {
            MelneVelItemType.LIST -> {
                row as ProgressItemRow
                when {
                    row.expanded -> R.layout.briberex_section_header
                    row.selectable -> R.layout.briberex_list_item_expandable
                    else -> R.layout.briberex_list_item
                }
            }
        else -> R.layout.briberex_no_error
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        attached = true
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        attached = false
        // Flushing here keeps a pending rating from being held after the list goes away.
        host.viewModel.repository.listItemBuilder.pendingHolder.flushPending()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Once the adapter is detached, the flush above has already run, so per-holder checks are
        // skipped.
        if (holder !is ListItemViewHolder || !attached) {
            return
        }
        val viewModel = holder.viewModel
        val debouncer = host.viewModel.repository.listItemBuilder.pendingHolder
        // Compared with equals; if both the row model and the pending rating are null, they match
        // and the flush still runs.
        if (viewModel == debouncer.getPendingRating()) {
            Timber.e("------ ViewHolder Detaching with view model [%s-%s]", viewModel?.primaryText, viewModel)
            debouncer.flushPending()
        }
    }

    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.registerAdapterDataObserver(observer)
        observers.add(observer)
    }

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.unregisterAdapterDataObserver(observer)
        observers.remove(observer)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ListItemViewHolder) {
            val progressItemRow = items[position] as ProgressItemRow
            // A row without state gets PENDING, NOT_FETCHED and the connection state at bind time;
            // it is stored on the row, so later binds keep it.
            if (progressItemRow.resourceState == null) {
                val connectionState = if (NetworkMonitor.instance.isConnected) ConnectionState.CONNECTED else ConnectionState.DISCONNECTED
                val resourceState = ResourceViewState(ResourceReviewState.PENDING, FetchState.NOT_FETCHED, connectionState)
                progressItemRow.resourceState = resourceState
            }
            viewHolder.bind(progressItemRow)
        } else if (viewHolder is GroupViewHolder) {
            val groupItemRow = items[position] as ProgressItemRow
            // Header rows must carry an imageRequest, or this throws.
            viewHolder.holder.bindGroupInfo(groupItemRow.imageRequest!!, false)
        } else if (viewHolder is EmptyItemViewHolder) {
            val emptyRow = items[position] as TextRowItem
            viewHolder.bind(emptyRow)
        }
    }

    /**
     * The else branch also serves R.layout.briberex_list_item, so any unmatched view type
     * inflates a plain list row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        R.layout.briberex_section_header -> SubtaskGroupHolder(LayoutInflater.from(parent.context).inflate(R.layout.briberex_section_header, parent, false)).createViewHolder()
        R.layout.briberex_list_item_expandable -> ExpandableListItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.briberex_list_item_expandable, parent, false))
        R.layout.briberex_no_error -> EmptyItemViewHolder(FourTextBaseBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        else -> ListItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.briberex_list_item, parent, false) as MelneVelListItemView, listener, !editable)
    }

    /**
     * Non-empty payloads trigger the same full rebind as the plain overload; their contents are
     * not read.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        if (holder is ListItemViewHolder) {
            val progressItemRow = items.get(position) as ProgressItemRow
            if (progressItemRow.resourceState == null) {
                val connectionState = if (NetworkMonitor.instance.isConnected) ConnectionState.CONNECTED else ConnectionState.DISCONNECTED
                val resourceState = ResourceViewState(ResourceReviewState.PENDING, FetchState.NOT_FETCHED, connectionState)
                progressItemRow.resourceState = resourceState
            }
            holder.bind(progressItemRow)
        } else if (holder is GroupViewHolder) {
            val groupItemRow = items.get(position) as ProgressItemRow
            holder.holder.bindGroupInfo(groupItemRow.imageRequest!!, false)
        } else if (holder is EmptyItemViewHolder) {
            val emptyRow = items.get(position) as TextRowItem
            holder.bind(emptyRow)
        }
    }
}
