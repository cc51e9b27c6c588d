/*
 * Reads a row's priority through PriorityCalculator and its offset by the same
 * null-and-missing-to-zero rule as readTotalPriority, but keeps the two values apart instead of
 * adding them.
 */
package app.sites.priority;

import com.couchbase.lite.k0;
import com.obmevia.sightplanlib.model.ModelValueUtils;

import java.math.BigDecimal;

import app.database2.DatabaseManager;

public final class SitePriority {
    public final BigDecimal priority;
    /**
     * Unlike priority this field is not final, so it can be replaced after construction.
     */
    public BigDecimal offset;

    public SitePriority(k0 queryRow) {
        this.priority = PriorityCalculator.readPriority(queryRow);
        BigDecimal decimal;
        if (queryRow == null) {
            decimal = BigDecimal.ZERO;
        } else {
            Object value = queryRow.e(DatabaseManager.getDatabaseName()).l("priorityOffset");
            if (value == null) {
                decimal = BigDecimal.ZERO;
            } else {
                decimal = BigDecimal.valueOf(ModelValueUtils.safeCastDouble(value));
            }
        }
        this.offset = decimal;
    }
}
