/*
 * Reads a query row's "priority" and "priorityOffset" values under the current database name and
 * turns them into BigDecimals, using zero for a null row or a missing value.
 */
package app.sites.priority;

import com.couchbase.lite.k0;
import com.obmevia.sightplanlib.model.ModelValueUtils;

import java.math.BigDecimal;
import java.math.MathContext;

import app.database2.DatabaseManager;

public abstract class PriorityCalculator {
    /**
     * DECIMAL32 means 7 significant digits with HALF_EVEN rounding.
     */
    public static final MathContext mathContext = MathContext.DECIMAL32;

    public static BigDecimal readPriority(k0 queryRow) {
        if (queryRow == null) {
            return BigDecimal.ZERO;
        }
        Object value = queryRow.e(DatabaseManager.getDatabaseName()).l("priority");
        if (value == null) {
            return BigDecimal.ZERO;
        }
        // BigDecimal.valueOf goes through Double.toString, so 0.1 becomes exactly 0.1 rather than
        // its long binary expansion.
        return BigDecimal.valueOf(ModelValueUtils.safeCastDouble(value));
    }

    /**
     * Returns the offset plus the priority. Example: priorityOffset 2.5 and priority 1 give 3.5. A
     * null row gives 0 + 0.
     */
    public static BigDecimal readTotalPriority(k0 queryRow) {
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
        return decimal.add(readPriority(queryRow));
    }

}
