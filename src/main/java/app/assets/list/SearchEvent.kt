package app.assets.list

/**
 * What the asset search view reports: a query typed (SearchQuery), a query submitted
 * (QuerySubmit), the search closed (EmptyState) or nothing yet (IdleState).
 */
abstract class SearchEvent
