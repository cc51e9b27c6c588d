/*
 * Declares an interface with no members, so implementing it requires no methods.
 */
package com.obmevia.sightplanmobile.assets.creation

interface AssetNavigationDelegate
