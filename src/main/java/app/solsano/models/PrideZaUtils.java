package app.solsano.models;

import com.obmevia.sightplanlib.model.BaseModel;

import java.util.List;

import kotlin.collections.CollectionsKt;
import app.text.StringUtils;

// Helpers for prior documentation summary ids and labels.
public abstract class PrideZaUtils {
    /**
     * Builds a key from the prior-doc-summary: prefix and projectId.
     */
    public static String solsaNoSummaryKey(String projectId) {
        return StringUtils.concat2("prior-doc-summary:", projectId);
    }

    public static String summaryLabel(List<String> names) {
        String label = "";
        // A null list gives an empty label.
        if (names == null) {
            return label;
        }
        // Kotlin's first throws on an empty list, so callers must not pass one.
        String firstName = CollectionsKt.first(names);
        // A count suffix is built only for two or more entries; for three entries the count passed
        // is 2. A null first entry, or a null from the combining call, gives an empty label.
        if (firstName == null || (label = androidx.camera.core.impl.utils.StringJoinUtils.join(firstName, names.size() > 1 ? StringUtils.appendInt(names.size() - 1, ", +") : "")) == null) {
            return "";
        }
        return label;
    }

    /**
     * The id under which a prior summary is passed to the prior documentation screen; null when
     * there is no summary.
     */
    public static String encodeSummary(BaseModel summary) {
        return summary == null ? null : summary.docId();
    }
}
