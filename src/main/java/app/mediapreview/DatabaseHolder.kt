/*
 * Carries one DatabaseManager instance, exposed read-only as database.
 */
package app.mediapreview

import app.database2.DatabaseManager

class DatabaseHolder(val database: DatabaseManager)
