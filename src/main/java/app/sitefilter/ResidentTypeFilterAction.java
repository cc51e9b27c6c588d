/*
 * Holds one bulk edit of the resident-type selection for a ResidentTypeFilterAdapter and runs it
 * on request. execute reaches the selection through the owner's filterSettings, cast to
 * SiteFilterSettings. It changes the set, calls mutate on the settings, and then asks the list
 * adapter held by the owner's weak reference to redraw every row. mode is fixed when the action is
 * built, so one instance always performs the same edit.
 */
package app.sitefilter;

import androidx.recyclerview.widget.RecyclerView;

import app.task.Task2;

import com.obmevia.sightplanmobile.sites.data.ResidentType;

import java.util.Collection;

import kotlin.collections.CollectionsKt;

public final class ResidentTypeFilterAction extends Task2 {

    public final int mode;
    public final ResidentTypeFilterAdapter owner;

    public ResidentTypeFilterAction(ResidentTypeFilterAdapter residentTypeFilterAdapter, int mode) {
        super();
        this.mode = mode;
        this.owner = residentTypeFilterAdapter;
    }

    // Mode 0 clears the selected resident types; any other mode selects all of them.
    @Override
    public final void execute() {
        switch (this.mode) {
            case 0: {
                ResidentTypeFilterAdapter residentTypeFilterAdapter = this.owner;
                ((SiteFilterSettings) residentTypeFilterAdapter.filterSettings).getResidentTypes().clear();
                ((SiteFilterSettings) residentTypeFilterAdapter.filterSettings).mutate();
                // The weak reference may already be cleared, for example once the list is gone;
                // the settings are still changed, and only the redraw is skipped.
                RecyclerView.Adapter adapter = residentTypeFilterAdapter.filterAdapterWeakReference.get();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            default: {
                ResidentTypeFilterAdapter residentTypeFilterAdapter2 = this.owner;
                // Every ResidentType constant is added to whatever the collection already holds,
                // so select-all works the same from an empty or a partial selection.
                CollectionsKt.addAll((Collection) ((SiteFilterSettings) residentTypeFilterAdapter2.filterSettings).getResidentTypes(), ResidentType.values());
                ((SiteFilterSettings) residentTypeFilterAdapter2.filterSettings).mutate();
                RecyclerView.Adapter adapter2 = residentTypeFilterAdapter2.filterAdapterWeakReference.get();
                if (adapter2 != null) {
                    adapter2.notifyDataSetChanged();
                    return;
                }
                return;
            }
        }
    }

}
