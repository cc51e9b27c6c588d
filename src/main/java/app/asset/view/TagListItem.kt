/*
 * Detail list item carrying a list of tag strings shown together.
 */
package app.asset.view

class TagListItem(val tagList:List<String>) : AssetItemBase() {
}
