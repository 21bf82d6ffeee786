/*
 * Declares a sealed class; no subtypes of it are declared here.
 */
package no.prinelor.bella.feature.main

sealed class HomeEffect {
}
