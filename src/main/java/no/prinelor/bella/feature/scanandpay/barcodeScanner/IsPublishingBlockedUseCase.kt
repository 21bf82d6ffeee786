package no.prinelor.bella.feature.scanandpay.barcodeScanner

import androidx.compose.runtime.mutableStateOf
import no.prinelor.bella.service.firebase.FirebaseConfigService
import org.threeten.bp.LocalDateTime

class IsPublishingBlockedUseCase(
    val firebaseConfigService: FirebaseConfigService
) {

    /**
     * The last published GTIN and when it was published; null means none yet. Compose state
     * lets readers observe changes.
     */
    val publishingTimestamp = mutableStateOf<Pair<String, LocalDateTime?>?>(null)
}
