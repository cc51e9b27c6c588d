/*
 * Holds the data source for Do Not Disturb reads and a mutable, nullable state listener.
 */
package app.donotdisturb

import app.settings.ModelChangeListener

class DoNotDisturbRepository(val dataSource: AuthenticationNetworking) {

    var state: ModelChangeListener? = null
}
