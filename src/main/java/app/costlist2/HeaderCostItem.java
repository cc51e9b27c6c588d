/*
 * Marks a header position in a cost list. Every CostListItem accessor overridden here throws
 * IllegalStateException instead of returning data, so a caller has to recognise a HeaderCostItem
 * by its type before reading any title, label or flag. The class is final and declares no fields
 * of its own.
 */
package app.costlist2;

/**
 * A CostListItem subclass that has no information in it, which stands in as a header for the adapter.
 *
 *
 * @see CostListItem
 */
public final class HeaderCostItem extends CostListItem {


    /**
     * The text accessors throw too, so binding code that reads a title for each row fails at the
     * first header it reaches.
     */
    @Override
    public final String getTitle() {
        throw new IllegalStateException("This method should NOT be called on a Header Cost List Item");
    }

    @Override
    public final String getSubtitle() {
        throw new IllegalStateException("This method should NOT be called on a Header Cost List Item");
    }

    @Override
    public final String getDetail() {
        throw new IllegalStateException("This method should NOT be called on a Header Cost List Item");
    }

    /**
     * The boolean flags also throw rather than returning false, so a header gives no default
     * answer to a selection or enabled check.
     */
    @Override
    public final boolean isSelectable() {
        throw new IllegalStateException("This method should NOT be called on a Header Cost List Item");
    }

    @Override
    public final boolean isEnabled() {
        throw new IllegalStateException("This method should NOT be called on a Header Cost List Item");
    }

    @Override
    public final boolean isExpanded() {
        throw new IllegalStateException("This method should NOT be called on a Header Cost List Item");
    }




    /**
     * The label accessors throw as well; none of them returns null or an empty label for a header.
     */
    @Override
    public final CharSequence getRangeLabel() {
        throw new IllegalStateException("This method should NOT be called on a Header Cost List Item");
    }

    @Override
    public final CharSequence getCountLabel() {
        throw new IllegalStateException("This method should NOT be called on a Header Cost List Item");
    }

    @Override
    public final CharSequence getQuantityLabel() {
        throw new IllegalStateException("This method should NOT be called on a Header Cost List Item");
    }

    @Override
    public final boolean isEditable() {
        throw new IllegalStateException("This method should NOT be called on a Header Cost List Item");
    }




    @Override
    public final boolean hasMoreInfo() {
        // hasMoreInfo throws as well, so it cannot be used to detect a header row.
        throw new IllegalStateException("This method should NOT be called on a Header Cost List Item");
    }

    /**
     * This also throws, so no choice about showing a quantity section can be read from a header.
     */
    @Override
    public final boolean hasQuantitySection() {
        throw new IllegalStateException("This method should NOT be called on a Header Cost List Item");
    }






}
