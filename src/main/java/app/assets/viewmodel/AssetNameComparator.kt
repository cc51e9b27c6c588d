/*
 * Orders source providers alphabetically by label, ignoring case by lowercasing both labels before
 * comparing them.
 */
package app.assets.viewmodel

import app.source.BaseSourceProvider

class AssetNameComparator : Comparator<BaseSourceProvider> {

    override fun compare(first: BaseSourceProvider, second: BaseSourceProvider) = compareValues(
        first.label.lowercase(),
        second.label.lowercase()
    )
}
