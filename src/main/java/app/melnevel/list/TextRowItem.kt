package app.melnevel.list

/**
 * The row shown when the list is empty: an emoji ([codePoint]), the message [textRes] and a label.
 */
data class TextRowItem(
    val textRes: Int,
    val codePoint: Int = 0x1F4CB,
    val label: String = ""
) : RowItem(MelneVelItemType.EMPTY)
