// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.ui.adapter;

public class DataSourceListAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> {

    @Override
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        return new androidx.recyclerview.widget.RecyclerView.ViewHolder(new android.view.View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
    }

    private final java.util.List<DataSourceInterface> data = new java.util.ArrayList<>();

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setData(java.util.List<? extends DataSourceInterface> items) {
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    /** The position of the entry, or -1. */
    public int getPosition(DataSourceInterface entity) {
        return data.indexOf(entity);
    }

    public androidx.recyclerview.widget.RecyclerView.ViewHolder unwrapViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder) {
        return viewHolder;
    }

    /** The adapter's posted data refresh. */
    public static void b(DataSourceListAdapter adapter) {
        adapter.notifyDataSetChanged();
    }

    /** Told when an item of the list is clicked. */
    public interface OnItemClickListener {
        void onItemClick(DataSourceInterface item);
    }
}
