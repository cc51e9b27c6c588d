/*
 * Marker interface with no members; it only tags implementing types.
 */
package com.obmevia.sightplanlib.db.views

interface Indexer
