/*
 * A HomeEffect singleton without payload that signals starting a shopping trip.
 */
package no.prinelor.bella.feature.main

data object StartShoppingTrip : HomeEffect()
