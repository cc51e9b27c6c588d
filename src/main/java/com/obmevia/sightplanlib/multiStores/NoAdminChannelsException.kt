/*
 * Unchecked exception with no message or cause of its own.
 */
package com.obmevia.sightplanlib.multiStores

class NoAdminChannelsException : RuntimeException()
