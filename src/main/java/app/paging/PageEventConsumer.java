/*
 * Applies page events to a PageController and forwards page results, with one class serving both
 * roles chosen by kind. Kind 0 runs for each state change: it copies filter settings, regroups
 * loaded rows into a SectionInfo and publishes it, marks a page request as the end, or clears the
 * sections cache. Any other kind treats its input as a PageResult and publishes it through the
 * controller's pageResults. Both kinds write directly to the controller's public fields and
 * processors, which it shares with its request methods.
 */
package app.paging;

import android.util.SparseArray;

import com.couchbase.lite.k0;
import com.obmevia.sightplanlib.db.queryPaging.Sectioner;
import com.obmevia.sightplanlib.model.task.SortingEnums;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.TreeSet;

import timber.log.Timber;

public final class PageEventConsumer implements Consumer {

    /**
     * 0 selects state-change handling; any other value selects result forwarding.
     */
    public final int kind;
    public final PageController controller;

    public PageEventConsumer(PageController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    /**
     * The input is cast according to kind, so a wrong object type throws ClassCastException.
     */
    @Override public final void accept(Object object) {
        switch (this.kind) {
            case 0: {
                PageEvent pageEvent = (PageEvent) object;
                PageController controller = this.controller;
                Timber.v("Caught stateChange=%s", pageEvent);
                if (pageEvent instanceof FilterChanged) {
                    FilterChanged filterChanged = (FilterChanged) pageEvent;
                    // setFilterText never sends null text, so userId is at worst an empty string.
                    controller.filterActive = filterChanged.filterActive;
                    controller.userId = filterChanged.filterText;
                } else {
                    HashMap sectionsCache = controller.sectionsCache;
                    if (pageEvent instanceof RowsLoaded) {
                        RowsLoaded rowsLoaded = (RowsLoaded) pageEvent;
                        // Each load sets hasMorePages back to true and discards cached sections
                        // before the new grouping is built.
                        controller.hasMorePages = true;
                        sectionsCache.clear();
                        ArrayList<k0> rows = rowsLoaded.rows;
                        Sectioner sectioner = controller.sectioner;
                        Comparator rowComparator = controller.rowComparator;
                        SortSettings sortProvider = controller.sortProvider;
                        SectionInfo macrosInfo;
                        // Only the two place sort modes group by section name; every other mode,
                        // or a null sortProvider, groups by section id.
                        if (sortProvider != null && (sortProvider.sortMode == SortingEnums.SortMode.PLACE_ASSCENDING || sortProvider.sortMode == SortingEnums.SortMode.PLACE_DESCENDING)) {
                            // Group rows by section name, sections ordered by place
                            TreeMap<String, TreeSet<k0>> placeSections = new TreeMap<>(new RowComparator(sortProvider, 2));
                            // The TreeMap orders names with the kind 2 comparator, so two names
                            // differing only in case compare as 0 and share one section.
                            for (k0 row : rows) {
                                String sectionName = sectioner.sectionNameForRow(row);
                                TreeSet<k0> set = placeSections.get(sectionName);
                                if (set == null) {
                                    // The TreeSet keeps only one of any rows that the row
                                    // comparator reports as equal.
                                    set = new TreeSet<k0>(rowComparator);
                                    placeSections.put(sectionName, set);
                                }
                                set.add(row);
                            }

                            // Ranges are laid out one after another over the flat row list; for
                            // example, sections of 3 and 2 rows get ranges (0, 2) and (3, 4).
                            macrosInfo = new SectionInfo();
                            int sectionIndex = 0;
                            int start = 0;
                            for (String sectionName : placeSections.keySet()) {
                                TreeSet<k0> set = placeSections.get(sectionName);
                                int end = set.size() + start;
                                SectionRange range = new SectionRange(start, end - 1);
                                // Section keys here are running positions 0, 1, 2 and so on, not
                                // section ids.
                                macrosInfo.sections.put(sectionIndex, range);
                                macrosInfo.rows.addAll(new ArrayList<>(set));
                                sectionIndex++;
                                start = end;
                            }
                        } else {
                            // Group rows by section id
                            SparseArray<TreeSet<k0>> sortedMacros = new SparseArray<>();
                            // SparseArray keeps its keys in ascending order, so walking indices
                            // from 0 visits section ids from lowest to highest.
                            for (k0 row : rows) {
                                int sectionId = sectioner.sectionIdForRow(row);
                                TreeSet<k0> existingMacros = sortedMacros.get(sectionId);
                                if (existingMacros == null) {
                                    existingMacros = new TreeSet<k0>(rowComparator);
                                    sortedMacros.put(sectionId, existingMacros);
                                }
                                existingMacros.add(row);
                            }

                            macrosInfo = new SectionInfo();
                            ArrayList sectionRows = macrosInfo.rows;
                            SparseArray sections = macrosInfo.sections;
                            // For example, id 5 with 1 row and id 2 with 4 rows get (0, 0) for id
                            // 5 and (1, 4) for id 2 when walked descending.
                            if (sortProvider != null && (sortProvider.sortMode == SortingEnums.SortMode.PLACE_DESCENDING || sortProvider.sortMode == SortingEnums.SortMode.SCHEDULE_DESCENDING)) {
                                // Descending order walks the section ids from the highest down
                                int index = sortedMacros.size() - 1;
                                int start = 0;
                                while (index >= 0) {
                                    TreeSet<k0> set = sortedMacros.valueAt(index);
                                    int sectionId = sortedMacros.keyAt(index);
                                    int end = set.size() + start;
                                    sections.put(sectionId, new SectionRange(start, end - 1));
                                    sectionRows.addAll(new ArrayList(set));
                                    index--;
                                    start = end;
                                }
                            } else {
                                int index = 0;
                                int start = 0;
                                while (index < sortedMacros.size()) {
                                    TreeSet<k0> set = sortedMacros.valueAt(index);
                                    int sectionId = sortedMacros.keyAt(index);
                                    int end = set.size() + start;
                                    sections.put(sectionId, new SectionRange(start, end - 1));
                                    sectionRows.addAll(new ArrayList(set));
                                    index++;
                                    start = end;
                                }
                            }
                        }

                        // The whole SectionInfo is replaced rather than merged, so rows from
                        // earlier loads are gone.
                        controller.sectionInfo = macrosInfo;
                        controller.sectionsEmitted = true;
                        Timber.d("emitting new section info");
                        // sectionInfos is a BehaviorProcessor, so later subscribers still receive
                        // this latest grouping.
                        controller.sectionInfos.onNext(controller.sectionInfo);
                    } else if (pageEvent instanceof PageRequested) {
                        // A page request only sets endReached here; the rows themselves arrive
                        // through the switchMap.
                        controller.endReached = true;
                    } else if (pageEvent instanceof CacheCleared) {
                        sectionsCache.clear();
                    } else {
                        // Unknown event types change no state; they are only logged at error
                        // level.
                        Timber.e("Unknown state change type requested = %s", pageEvent);
                    }
                }

                return;
            }
            default:
                {
                    // Results come from the switchMap in beginWork and are published unchanged.
                    PageResult pageResult = (PageResult) object;
                    PageController controller = this.controller;
                    Timber.d("Emitting new page results");
                    controller.pageResults.onNext(pageResult);
                    return;

                }
        }
    }
}
