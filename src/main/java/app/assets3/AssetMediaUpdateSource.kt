/*
 * Holds a LocalDatabaseManager and an AssetMediaGrouper; the class declares no members of its own.
 */
package app.assets3

import com.obmevia.sightplanlib.multiStores.LocalDatabaseManager

class AssetMediaUpdateSource(val localDatabaseManager: LocalDatabaseManager, val grouper: AssetMediaGrouper) {

}
