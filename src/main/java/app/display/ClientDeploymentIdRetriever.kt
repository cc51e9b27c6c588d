package app.display

/**
 * Handed to the authentication request builders as the source of this install's deployment id;
 * they read the id from SPDeployment themselves.
 */
class ClientDeploymentIdRetriever
