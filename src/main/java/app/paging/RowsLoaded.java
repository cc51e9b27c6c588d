/*
 * Event carrying a batch of loaded rows that the consumer regroups into sections.
 */
package app.paging;

import java.util.ArrayList;

public final class RowsLoaded extends PageEvent {
    public final ArrayList rows;

    public RowsLoaded(ArrayList rows) {
        this.rows = rows;
    }
}
