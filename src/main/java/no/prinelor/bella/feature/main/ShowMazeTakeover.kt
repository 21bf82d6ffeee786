/*
 * A HomeEffect singleton with no payload that requests the maze takeover.
 */
package no.prinelor.bella.feature.main

data object ShowMazeTakeover : HomeEffect()
