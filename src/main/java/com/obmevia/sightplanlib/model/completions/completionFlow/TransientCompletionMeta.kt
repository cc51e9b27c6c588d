package com.obmevia.sightplanlib.model.completions.completionFlow

/**
 * Base class for flow-specific completion metadata.
 *
 * @property metaMap Map<String, Any> representation of metadata class.
 */
sealed class TransientCompletionMeta(val metaMap: Map<String, Any>)
