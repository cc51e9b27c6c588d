/*
 * List row key whose equality and hash depend only on imageFilePath. Two keys with null paths are
 * equal.
 */
package app.profileimage

import app.rows.BaseRowItem

class FilePreviewKey(val imageFilePath: String?) : BaseRowItem("epis_preview") {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FilePreviewKey) return false

        if (imageFilePath != other.imageFilePath) return false

        return true
    }

    override fun hashCode(): Int {
        return imageFilePath?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Preview(imageFilePath=" + imageFilePath + ")"
    }
}
