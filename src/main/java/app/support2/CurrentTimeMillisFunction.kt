package app.support2

/** Function reference to [System.currentTimeMillis]. */
val CURRENT_TIME: () -> Long = System::currentTimeMillis
