package no.prinelor.bella.feature.home

import kotlinx.coroutines.flow.Flow
import no.prinelor.bella.service.StoreService
import no.prinelor.bella.service.firebase.FirebaseConfigService

/**
 * Holds the store and remote-config services that CampaignUrlCollector reads directly.
 */
class LocalCampaignUrlUseCase(
  val storeService: StoreService,
  val remoteConfig: FirebaseConfigService
) {
  /**
   * The campaign paper of the user's favourite store, or the default paper.
   */
  fun getUserLocalCampaignUrlFlow(): Flow<String> = CampaignUrlFlow(storeService.getFavStoreIdFlow(), this)

  companion object
}
