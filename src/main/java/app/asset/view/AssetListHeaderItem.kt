/*
 * Section header row whose key is its name, so it can be used as a sticky header.
 */
package app.asset.view

import com.brandongogetap.stickyheaders.exposed.StickyHeader

data class AssetListHeaderItem(val name: String) : AssetListBaseItem(AssetListItemType.HEADER), StickyHeader {
    override val key: String
        get() = name
}
