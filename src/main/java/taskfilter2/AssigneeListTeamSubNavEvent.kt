package taskfilter2

/**
 * Posted when the assignee filter opens a team's member list, so the filter screen closes its
 * search first.
 */
class AssigneeListTeamSubNavEvent
