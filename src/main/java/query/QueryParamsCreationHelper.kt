package query

/**
 * The nearest-assets use case's query-parameter helper. The use case only keeps it (no member of
 * it is called in this project), so it has no members.
 */
class QueryParamsCreationHelper
