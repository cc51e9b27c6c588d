package app.costlist2;

/**
 * A row of the cost list: a cost (StandardCostListItem) or the header that stands above them
 * (HeaderCostItem).
 */
public abstract class CostListItem {

    public abstract String getTitle();

    public abstract String getSubtitle();

    public abstract String getDetail();

    public abstract boolean isSelectable();

    public abstract boolean isEnabled();

    public abstract boolean isExpanded();

    public abstract CharSequence getRangeLabel();

    public abstract CharSequence getCountLabel();

    public abstract CharSequence getQuantityLabel();

    public abstract boolean isEditable();

    public abstract boolean hasMoreInfo();

    public abstract boolean hasQuantitySection();
}
