/*
 * Base for adapter rows; uiType chooses the layout each row renders with.
 */
package app.melnevel.list

abstract class RowItem(val uiType: MelneVelItemType)
