/*
 * A HomeEffect singleton, carrying no data, for showing the offline screen.
 */
package no.prinelor.bella.feature.main

data object ShowOfflineScreenEvent : HomeEffect()
