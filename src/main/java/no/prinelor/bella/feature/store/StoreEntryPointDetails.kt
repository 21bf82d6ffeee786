/*
 * Opens the store details screen for the navigation entry's id argument, relying on the route or
 * its default value to supply it.
 */
package no.prinelor.bella.feature.store

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import no.prinelor.bella.feature.store.screens.details.StoreDetailsScreen

@Composable
fun AnimatedVisibilityScope.StoreEntryPointDetails(entry: NavBackStackEntry) {
	StoreDetailsScreen(entry.arguments?.getString("id")!!)
}
