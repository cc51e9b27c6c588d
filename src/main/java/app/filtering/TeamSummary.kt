package app.filtering

import com.couchbase.lite.k0 as Result

/**
 * Team id and team name, read either from a raw map or from a query result.
 */
class TeamSummary {
    val teamId: String
    val teamName: String?

    constructor(map: HashMap<String, Any?>) {
        // A missing or non-string id throws here; a missing or non-string team name becomes null.
        teamId = map["id"] as String
        teamName = map["teamName"] as? String
    }

    constructor(result: Result) {
        teamId = result.g("id") as String
        teamName = result.g("teamName")
    }
}
