package no.prinelor.bella.feature.home

import no.prinelor.bella.service.StoreService
import no.prinelor.bella.service.firebase.FirebaseConfigService

/**
 * Holds the store and remote-config services that CampaignUrlCollector reads directly.
 */
class LocalCampaignUrlUseCase(
  val storeService: StoreService,
  val remoteConfig: FirebaseConfigService
) {
  companion object
}
