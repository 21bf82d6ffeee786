/*
 * Reads the remote config string of active experiments and splits it on commas into a list of
 * names.
 */
package no.prinelor.bella.feature.main

import no.rema.bella.R
import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.service.CardService
import no.prinelor.bella.service.ShoppingTripsService
import no.prinelor.bella.service.firebase.FirebaseConfigService

class ExperimentUseCase constructor(
        commonPreference: CommonPreference,
        shoppingTripsService: ShoppingTripsService,
        cardService: CardService,
        private val firebaseService: FirebaseConfigService,
) {
        fun getActiveExperiments(): List<String> {
                // Entries are not trimmed, so a space after a comma stays part of the following
                // name.
                return firebaseService.getString(R.string.active_experiments).split(",").toList()
        }
}
