package app.donotdisturb

/**
 * The do-not-disturb settings source of one user: the id its settings are fetched and saved
 * under (the signed-in user's document id, null with no user).
 */
class DoNotDisturbDocument(val id: String?)

/** The repository's data source, as the settings fetch names it. */
typealias AuthenticationNetworking = DoNotDisturbDocument
