/*
 * Holds four mutable, nullable Double values that default to null; as a data class, it compares
 * instances by value.
 */
package com.obmevia.sightplanlib.model.asset

data class Measurement(
                        var hIn : Double?=null,
                        var wIn : Double?=null,
                        var dIn : Double?=null,
                        var wtlbs : Double?=null)
