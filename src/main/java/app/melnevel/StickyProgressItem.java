/*
 * A ProgressItemRow marked with the StickyHeader interface for the sticky-headers list layout; it
 * adds no state or behaviour of its own.
 */
package app.melnevel;

import com.brandongogetap.stickyheaders.exposed.StickyHeader;
import com.obmevia.sightplanlib.model.task.SPProgressItem;

public final class StickyProgressItem extends ProgressItemRow implements StickyHeader {
    public StickyProgressItem(SPProgressItem item, String id) {
        super(item, id);
    }
}
