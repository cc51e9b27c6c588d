package app.assets.viewmodel

import app.source.BaseSourceProvider

class AssetNameComparator : Comparator<BaseSourceProvider> {

    /**
     * Compares lowercased labels, so "pump" sorts before "Valve".
     */
    override fun compare(p1: BaseSourceProvider, p2: BaseSourceProvider) = compareValues(
        p1.label.lowercase(),
        p2.label.lowercase()
    )
}
