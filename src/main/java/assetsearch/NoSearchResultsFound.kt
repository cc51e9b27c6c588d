package assetsearch

import app.assets.list.SearchEvent

/** The asset search found nothing for these search terms. */
class NoSearchResultsFound(val terms: String) : SearchEvent()
