package no.prinelor.bella.feature.scanandpay.barcodeScanner

import androidx.compose.runtime.mutableStateOf
import no.prinelor.bella.service.firebase.FirebaseConfigService

class IsPublishingBlockedUseCase(
    private val firebaseConfigService: FirebaseConfigService
) {

    /**
     * Null means no timestamp yet; Compose state lets readers observe changes.
     */
    private val publishingTimestamp = mutableStateOf<Long?>(null)
}
