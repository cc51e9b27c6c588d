/*
 * Declares an empty interface with no members for implementers to provide.
 */
package com.obmevia.sightplanmobile.assets.fragments

interface AssetFullEditDelegate
