package site.chooser

/** The site chooser rows name their [SiteState] as their location action. */
typealias LocationActionType = SiteState
