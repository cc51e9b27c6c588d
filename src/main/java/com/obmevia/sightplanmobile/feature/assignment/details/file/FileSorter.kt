/*
 * Empty marker interface: implementers provide no members.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.file

interface FileSorter
