/*
 * Names four resident categories as enum constants.
 */
package com.obmevia.sightplanmobile.sites.data

enum class ResidentType {
    Conventional,
    IncomeRestricted,
    Military,
    Student
}
