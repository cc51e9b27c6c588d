package com.obmevia.sightplanlib.model.teams

import java.util.Locale

/**
 * Helper class containing static methods for SPTeam
 */
class TeamNameHelper {

    companion object {

        /**
         * Returns an empty string when the name is not available
         */
        @JvmStatic
        fun getSafeTeamName(team: SPTeam?) = team?.name ?: ""

        /**
         * Returns the initial letter from a team object.
         *
         * @param team The team object that may contain a name.
         * @return The first letter of the team name as a string.
         */
        @JvmStatic
        fun getTeamInitial(team: SPTeam?): String {
            // An empty name gives an empty initial. The default
            // locale sets the uppercasing rules.
            return team?.name
                ?.uppercase(Locale.getDefault())
                ?.take(1)
                .toString()
        }

        /**
         * Returns the initial letter from a team name.
         *
         * @param teamName The team name, which may or may not exist.
         * @return The first letter of the team name as a string.
         */
        @JvmStatic
        fun getTeamInitial(teamName: String?): String {
            // This has the same behaviour as the team overload, but for a bare name.
            return teamName
                ?.uppercase(Locale.getDefault())
                ?.take(1)
                .toString()
        }
    }
}
