/*
 * Wraps a raw completion map, turns its media list into PriorMediaUrls records once in init, and
 * answers lookups over that list by id or by purpose and media type. It passes the same map to
 * SPItemCompletion and overrides its document id and the audio and video checks.
 */
package com.obmevia.sightplanlib.model.task.selection

import com.obmevia.sightplanlib.model.task.SPItemCompletion

data class PriorItemCompletion(private val map: Map<String, Any>) : SPItemCompletion(map) {
    companion object {
        private const val DISCRETE_TYPE = "discreteType"
        private const val ID = "id"
        private const val MEDIA_URLS = "mediaUrls"
        private const val PURPOSE = "purpose"
        private const val URL = "completionUrl"
    }

    val mediaUrls: List<PriorMediaUrls>

    override fun docId(): String? {
        // A missing id gives an empty string rather than null.
        return (map[ID] as String?) ?: ""
    }

    fun getAllUrlsWithIds(ids: List<String>?): List<PriorMediaUrls> {
        // Ids with no matching url are dropped and a null list gives an empty result; for ids [a,
        // x] where only a exists, one record comes back.
        return ids?.mapNotNull {
            getUrlWithId(it)
        } ?: emptyList()
    }

    fun getCompletionAudio(): List<PriorMediaUrls> {
        return mediaUrls.filter {
            it.purpose == "completion" && it.type == "audio"
        }
    }

    val completionImages: List<PriorMediaUrls>
        get() = mediaUrls.filter {
            it.purpose == "completion" && it.type == "image"
        }

    fun getCompletionVideo(): List<PriorMediaUrls> {
        return mediaUrls.filter {
            it.purpose == "completion" && it.type == "video"
        }
    }

    fun getUrlWithId(id: String): PriorMediaUrls? {
        // With duplicate ids, the first record in list order wins.
        return mediaUrls.firstOrNull {
            it.id == id
        }
    }

    // The base constructor may call this before mediaUrls is assigned
    override fun hasCompletionAudio(): Boolean {
        return mediaUrls != null && getCompletionAudio().isNotEmpty()
    }

    override fun hasCompletionVideo(): Boolean {
        return getCompletionVideo().isNotEmpty()
    }

    init {
        // A missing mediaUrls key gives an empty list, and a null entry gives a record with every
        // field null; a value of the wrong type throws ClassCastException.
        mediaUrls = (map[MEDIA_URLS] as List<*>?)
                ?.map {
                    val urlMap = it as Map<*, *>?
                    PriorMediaUrls(
                            id = (urlMap?.get(ID) as String?),
                            url = (urlMap?.get(URL) as String?),
                            purpose = (urlMap?.get(PURPOSE) as String?),
                            type = (urlMap?.get(DISCRETE_TYPE) as String?)
                    )
                } ?: emptyList()
    }

}
