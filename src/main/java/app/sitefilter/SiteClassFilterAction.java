/*
 * Holds one bulk edit of the site-class selection for a SiteClassFilter and runs it on request.
 * execute edits the class set inside the owner's filterSettings, cast to SiteFilterSettings, and
 * then calls mutate. It then redraws the list adapter held by the owner's weak reference, but only
 * if that adapter still exists. mode is chosen at construction and never changes afterwards.
 */
package app.sitefilter;

import androidx.recyclerview.widget.RecyclerView;

import app.task.Task2;

import com.obmevia.sightplanmobile.sites.data.SiteClass;

import java.util.Collection;

import kotlin.collections.CollectionsKt;

public final class SiteClassFilterAction extends Task2 {

    public final int mode;
    public final SiteClassFilter owner;

    public SiteClassFilterAction(SiteClassFilter siteClassFilter, int mode) {
        super();
        this.mode = mode;
        this.owner = siteClassFilter;
    }

    // Mode 0 clears the selected site classes; any other mode selects all of them.
    @Override
    public final void execute() {
        switch (this.mode) {
            case 0: {
                SiteClassFilter siteClassFilter = this.owner;
                ((SiteFilterSettings) siteClassFilter.filterSettings).getSiteClasses().clear();
                ((SiteFilterSettings) siteClassFilter.filterSettings).mutate();
                // When the referenced adapter has been released, get returns null and the change
                // stays in the settings without a redraw.
                RecyclerView.Adapter adapter = siteClassFilter.filterAdapterWeakReference.get();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            default: {
                SiteClassFilter siteClassFilter2 = this.owner;
                // Adds each SiteClass constant to the current selection instead of replacing the
                // collection, so the settings keep the same collection object.
                CollectionsKt.addAll((Collection) ((SiteFilterSettings) siteClassFilter2.filterSettings).getSiteClasses(), SiteClass.values());
                ((SiteFilterSettings) siteClassFilter2.filterSettings).mutate();
                RecyclerView.Adapter adapter2 = siteClassFilter2.filterAdapterWeakReference.get();
                if (adapter2 != null) {
                    adapter2.notifyDataSetChanged();
                    return;
                }
                return;
            }
        }
    }

}
