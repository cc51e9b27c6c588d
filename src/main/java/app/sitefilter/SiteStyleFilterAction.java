/*
 * Holds one bulk edit of the site-style selection for a SiteStyleFilter and runs it on request.
 * execute edits the style set inside the owner's filterSettings, cast to SiteFilterSettings, and
 * then calls mutate. It then redraws the list through the adapter held by the owner's weak
 * reference. The change to the settings happens even when that adapter no longer exists.
 */
package app.sitefilter;

import androidx.recyclerview.widget.RecyclerView;

import app.task.Task2;

import com.obmevia.sightplanmobile.sites.data.SiteStyle;

import java.util.Collection;

import kotlin.collections.CollectionsKt;

public final class SiteStyleFilterAction extends Task2 {

    public final int mode;
    public final SiteStyleFilter owner;

    public SiteStyleFilterAction(SiteStyleFilter siteStyleFilter, int mode) {
        super();
        this.mode = mode;
        this.owner = siteStyleFilter;
    }

    // Mode 0 clears the selected site styles; any other mode selects all of them.
    @Override
    public final void execute() {
        switch (this.mode) {
            case 0: {
                SiteStyleFilter siteStyleFilter = this.owner;
                ((SiteFilterSettings) siteStyleFilter.filterSettings).getSiteStyles().clear();
                ((SiteFilterSettings) siteStyleFilter.filterSettings).mutate();
                // A null result means the adapter has been released; the cleared selection stays
                // in the settings, and only the notification is skipped.
                RecyclerView.Adapter adapter = siteStyleFilter.filterAdapterWeakReference.get();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            default: {
                SiteStyleFilter siteStyleFilter2 = this.owner;
                // Adds each SiteStyle constant to the existing collection, so the settings keep
                // the same collection object.
                CollectionsKt.addAll((Collection) ((SiteFilterSettings) siteStyleFilter2.filterSettings).getSiteStyles(), SiteStyle.values());
                ((SiteFilterSettings) siteStyleFilter2.filterSettings).mutate();
                RecyclerView.Adapter adapter2 = siteStyleFilter2.filterAdapterWeakReference.get();
                if (adapter2 != null) {
                    adapter2.notifyDataSetChanged();
                    return;
                }
                return;
            }
        }
    }

}
