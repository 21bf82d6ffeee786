/*
 * Holds the scan-and-pay receipt for a detail screen. It starts from the receipt passed in and
 * polls the receipt service once a second until the receipt has a positive receipt number. The
 * user id comes from the local user flow, and a missing user maps to an empty string. isReady
 * combines both flows and is true only when the receipt number is positive and the user id is not
 * blank.
 */
package no.prinelor.bella.feature.scanandpay.receipt

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import no.prinelor.bella.feature.scanandpay.data.SPReceipt
import no.prinelor.bella.feature.scanandpay.payment.SPReceiptService
import no.prinelor.bella.service.UserService
import no.prinelor.bella.tools.extensions.stateInHere

class SPReceiptDetailViewModel(
    val initialReceipt: SPReceipt,
    val spReceiptService: SPReceiptService,
    userService: UserService
) : ViewModel() {

    val userId = stateInHere(
        userService.userLocalDao.getUserFlow()
            .map { it?.userId ?: "" },
        ""
    )

    val _receipt = MutableStateFlow(initialReceipt)
    val receipt = _receipt

    val isReady = stateInHere(
        combine(receipt, userId) { r, u ->
            r.transaction.receiptNumber > 0 && u.isNotBlank()
        },
        false
    )

    init {
        // Poll every second until the receipt has been assigned a receipt number
        viewModelScope.launch {
            while (true) {
                // The check runs before any fetch, so a receipt that already has a number never
                // calls the service.
                if (receipt.value.transaction.receiptNumber > 0) break
                // Each lookup uses the initial receipt's posTransactionId. A null result keeps the
                // current value, so the loop tries again after the delay.
                val received = spReceiptService.getReceipt(initialReceipt.transaction.posTransactionId)
                    ?: _receipt.value
                _receipt.value = received
                delay(1000)
            }
        }
    }
}
