package app.jaldetor

/** A row of the prior documentation selection list (project, date, place or user). */
abstract class PrideZaListItem
