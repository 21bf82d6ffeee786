/*
 * Koin module for the store feature that registers the remote store DAO and StoreService as
 * singletons, along with both store view models.
 */
package no.prinelor.bella.feature.store

import no.prinelor.bella.data.remote.api.relevate.RelevateApi
import no.prinelor.bella.data.remote.dao.StoreDaoRemote
import no.prinelor.bella.feature.store.screens.details.StoreDetailsViewModel
import no.prinelor.bella.feature.store.screens.picker.StorePickerViewModel
import no.prinelor.bella.service.StoreService

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module

val storeModule = module {
	single { StoreDaoRemote(get<RelevateApi>()) }
	// Each get() resolves one of StoreService's three constructor dependencies by type from the
	// Koin graph.
	single { StoreService(get(), get(), get()) }
	viewModelOf(::StorePickerViewModel)
	viewModelOf(::StoreDetailsViewModel)
}
