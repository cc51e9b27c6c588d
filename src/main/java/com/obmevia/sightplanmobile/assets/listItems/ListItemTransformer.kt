/*
 * Generic marker interface with two type parameters and no members.
 */
package com.obmevia.sightplanmobile.assets.listItems

interface ListItemTransformer<T, K>
