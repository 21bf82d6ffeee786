/*
 * Wipes local session state on the IO dispatcher in a fixed order: auth state, every Room table,
 * common preferences, the shopping trip and WebView cookies, then dark mode sync. It then suspends
 * until the user DAO reports no stored user.
 */
package no.prinelor.bella.service.usecase

import android.webkit.CookieManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.data.local.db.AeRoomDb
import no.prinelor.bella.feature.auth.legacy.AuthStateManager
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingTripUseCase
import no.prinelor.bella.service.syncDarkMode
import no.prinelor.bella.tools.extensions.getTickerFlow
import timber.log.Timber

class ClearCacheUseCase(
    private val commonPreference: CommonPreference,
    private val aeRoomDb: AeRoomDb,
    private val authStateManager: AuthStateManager,
    private val spShoppingTripUseCase: SPShoppingTripUseCase,
) {
    suspend operator fun invoke() = withContext(Dispatchers.IO) {
        authStateManager.clear()

        aeRoomDb.clearAllTables()

        commonPreference.clear()

        spShoppingTripUseCase.clear()
        // Cookie failures are only logged, so dark mode sync and the wait for the user row still
        // run.
        try {
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookies(null)
            cookieManager.flush()
        } catch (t: Throwable) {
            Timber.w(t, "Couldn't clear the cookies")
        }

        syncDarkMode()

        // poll until the stored user has been removed
        getTickerFlow(50L)
            .filter { aeRoomDb.userDao().getUser() == null }
            .first()

        // Returning Unit makes invoke return Unit rather than the value emitted by first().
        Unit
    }
}
