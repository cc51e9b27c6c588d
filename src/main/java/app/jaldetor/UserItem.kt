package app.jaldetor

import com.obmevia.sightplanlib.model.user.SPUser

/**
 * Resident row; user is null when no SPUser was found for the id.
 */
class UserItem(val user: SPUser?, val name: String) : PrideZaListItem()
