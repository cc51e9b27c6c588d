/*
 * Holds one recall record as mutable nullable fields: an exact-match flag plus string dates,
 * identifiers, descriptions and a link.
 */
package com.obmevia.sightplanlib.model.asset

data class RecallData(
    var exact_match: Boolean?,
    var date_added:String?,
    var recall_number:String?,
    var hazard:String?,
    var fix:String?,
    var due_to:String?,
    var recall_url:String?,
    var date_started_being_sold:String?,
    var date_stopped_being_sold:String?,
    var date_recalled:String?,
    var customer_recall_status:String?)
