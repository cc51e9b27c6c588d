/*
 * Holds one row of a cost list as immutable values and exposes them through CostListItem's
 * accessor overrides. Equality, hashing and the readable string are all built from the same twelve
 * constructor properties. As a result, two items made from identical values compare equal and hash
 * alike, which matters wherever items are compared or kept in hash-based collections.
 */
package app.costlist2

/**
 * The quantity and flag parameters default to false or null, so a plain row needs only the first
 * four values.
 */
class StandardCostListItem(
    val journalId: String,
    val costTitle: String,
    val selected: Boolean,
    val costAmount: String?,
    val showQuantitySection: Boolean = false,
    val quantityText: CharSequence? = null,
    val quantityQtyText: CharSequence? = null,
    val quantityMinMaxText: CharSequence? = null,
    val showMoreInfo: Boolean = false,
    val showEditButton: Boolean = false,
    val isMinQuantity: Boolean = false,
    val isMaxQuantity: Boolean = false
) : CostListItem() {

    /**
     * The overrides map by position, not by name: getTitle returns costAmount, getSubtitle the
     * journal id and getDetail the cost title, so a null amount gives a null title.
     */
    override fun getTitle(): String? = costAmount
    override fun getSubtitle(): String? = journalId
    override fun getDetail(): String? = costTitle
    /**
     * isSelectable reports the max-quantity flag, isExpanded the min-quantity flag, and isEnabled
     * reports selected.
     */
    override fun isSelectable(): Boolean = isMaxQuantity
    override fun isExpanded(): Boolean = isMinQuantity
    override fun isEnabled(): Boolean = selected
    override fun getRangeLabel(): CharSequence? = quantityMinMaxText
    override fun getCountLabel(): CharSequence? = quantityQtyText
    override fun getQuantityLabel(): CharSequence? = quantityText
    override fun isEditable(): Boolean = showEditButton
    override fun hasMoreInfo(): Boolean = showMoreInfo
    override fun hasQuantitySection(): Boolean = showQuantitySection

    /**
     * Checks every constructor property in turn and returns false at the first difference; the
     * CharSequence texts use their own equals, so whether two texts match depends on their runtime
     * type.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StandardCostListItem) return false

        if (journalId != other.journalId) return false
        if (costTitle != other.costTitle) return false
        if (selected != other.selected) return false
        if (costAmount != other.costAmount) return false
        if (showQuantitySection != other.showQuantitySection) return false
        if (quantityText != other.quantityText) return false
        if (quantityQtyText != other.quantityQtyText) return false
        if (quantityMinMaxText != other.quantityMinMaxText) return false
        if (showMoreInfo != other.showMoreInfo) return false
        if (showEditButton != other.showEditButton) return false
        if (isMinQuantity != other.isMinQuantity) return false
        if (isMaxQuantity != other.isMaxQuantity) return false

        return true
    }

    /**
     * Combines the same properties as equals with the 31 multiplier, booleans as 1 or 0 and nulls
     * as 0, so equal items get equal hashes; e.g. journalId "a" starts result at 97, then 31*97
     * plus costTitle's hash, and Int overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = journalId.hashCode()
        result = 31 * result + costTitle.hashCode()
        result = 31 * result + (if (selected) 1 else 0)
        result = 31 * result + (costAmount?.hashCode() ?: 0)
        result = 31 * result + (if (showQuantitySection) 1 else 0)
        result = 31 * result + (quantityText?.hashCode() ?: 0)
        result = 31 * result + (quantityQtyText?.hashCode() ?: 0)
        result = 31 * result + (quantityMinMaxText?.hashCode() ?: 0)
        result = 31 * result + (if (showMoreInfo) 1 else 0)
        result = 31 * result + (if (showEditButton) 1 else 0)
        result = 31 * result + (if (isMinQuantity) 1 else 0)
        result = 31 * result + (if (isMaxQuantity) 1 else 0)
        return result
    }

    /**
     * Lists every property in declaration order, printing null values as "null" and texts through
     * their toString.
     */
    override fun toString(): String {
        return "StandardCostListItem(" +
                "journalId=$journalId, " +
                "costTitle=$costTitle, " +
                "selected=$selected, " +
                "costAmount=$costAmount, " +
                "showQuantitySection=$showQuantitySection, " +
                "quantityText=$quantityText, " +
                "quantityQtyText=$quantityQtyText, " +
                "quantityMinMaxText=$quantityMinMaxText, " +
                "showMoreInfo=$showMoreInfo, " +
                "showEditButton=$showEditButton, " +
                "isMinQuantity=$isMinQuantity, " +
                "isMaxQuantity=$isMaxQuantity" +
            ")"
    }
}
