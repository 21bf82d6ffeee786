package no.prinelor.bella.feature.scanandpay.payment

import no.prinelor.bella.feature.scanandpay.data.SPReceipt
import no.prinelor.bella.feature.scanandpay.data.api.NaevoApi
import no.prinelor.bella.service.UserService

import timber.log.Timber
import kotlin.coroutines.cancellation.CancellationException

class SPReceiptService(
    private val api: NaevoApi,
    private val userService: UserService
) {
    /**
     * Returns null when no user is signed in or when the fetch throws; failures are logged, never
     * rethrown. Cancellation of the calling coroutine still propagates.
     */
    suspend fun getReceipt(id: String): SPReceipt? {
        return try {
            val userId = userService.getUser()?.userId ?: return null
            api.getReceipt(id, pid = userId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Timber.w(e, "Couldn't fetch the sp receipt")
            null
        }
    }
}
