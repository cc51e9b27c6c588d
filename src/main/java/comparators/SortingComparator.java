/*
 * Comparator whose order is picked by type from a fixed table of comparison helpers, each case
 * casting both arguments to the type that helper takes. Type 11 is the only case compared inline:
 * file list items by name, ignoring case.
 */
package comparators;

import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.text.android.LayoutIntrinsics;
import androidx.constraintlayout.core.utils.GridCore;
import androidx.media3.datasource.cache.CacheSpan;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.extractor.metadata.mp4.SlowMotionData;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;
import com.obmevia.sightplanlib.model.task.form.SPFormTemplate;
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.documentation.subAdapters.FormSelectionProvider;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.documentation.subAdapters.RatingSelectionProvider;

import app.assignment.files.FileListItem;

import java.io.File;
import java.util.Comparator;

import kotlin.Pair;
import kotlin.text.StringsKt;
import kotlin.uuid.Uuid;

public final class SortingComparator implements Comparator {
    // Selects which comparison this instance performs.
    public final int type;

    /**
     * type must match the element type of what is being sorted, or compare throws
     * ClassCastException at the first comparison.
     */
    public SortingComparator(int i) {
        this.type = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.type) {
            case 0:
                return CrashlyticsReportPersistence.d((File) obj, (File) obj2);
            case 1:
                return CrashlyticsReportPersistence.c((File) obj, (File) obj2);
            case 2:
                return LayoutNode.a((LayoutNode) obj, (LayoutNode) obj2);
            case 3:
                return LayoutIntrinsics.a((Pair) obj, (Pair) obj2);
            case 4:
                return GridCore.a((String) obj, (String) obj2);
            case 5:
                return LeastRecentlyUsedCacheEvictor.a((CacheSpan) obj, (CacheSpan) obj2);
            case 6:
                return SlowMotionData.Segment.a((SlowMotionData.Segment) obj, (SlowMotionData.Segment) obj2);
            // Types 7 and 8 compare form templates and types 9 and 10 selection templates, each
            // pair by display order or by name.
            case 7:
                return FormSelectionProvider.compareByDisplayOrder((SPFormTemplate) obj, (SPFormTemplate) obj2);
            case 8:
                return FormSelectionProvider.compareByName((SPFormTemplate) obj, (SPFormTemplate) obj2);
            case 9:
                return RatingSelectionProvider.compareByDisplayOrder((SPSelectionTemplate) obj, (SPSelectionTemplate) obj2);
            case 10:
                return RatingSelectionProvider.compareByName((SPSelectionTemplate) obj, (SPSelectionTemplate) obj2);
            case 11:
                FileListItem first = (FileListItem) obj;
                FileListItem second = (FileListItem) obj2;
                // With ignoreCase true, "report.pdf" and "Report.PDF" compare as 0, so only their
                // spelling beyond case orders the items.
                return StringsKt.compareTo(first.getName(), second.getName(), true);
            // Every type above 11, and every negative type, compares Uuid values.
            default:
                return Uuid.a((Uuid) obj, (Uuid) obj2);
        }
    }
}
