/*
 * Detail list item carrying a single title string for display.
 */
package app.asset.view

class TitleItem(val title:String) : AssetItemBase() {
}
