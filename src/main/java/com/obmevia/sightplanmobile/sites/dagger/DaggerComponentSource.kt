package com.obmevia.sightplanmobile.sites.dagger

/**
 * Implemented by hosts that provide a Dagger component.
 */
interface DaggerComponentSource<T> {
    /**
     * The return type is Any, so callers must cast to T themselves.
     */
    fun getDaggerComponent(): Any
}
