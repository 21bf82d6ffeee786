/*
 * Signs the user out as one serialized sequence on the IO dispatcher: clear cached data,
 * unsubscribe from push, sign out of Firebase auth, refresh the barcode widget, then log a logout
 * analytics event.
 */
package no.prinelor.bella.service.usecase

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import no.prinelor.bella.feature.widget.BarcodeAppWidget
import no.prinelor.bella.service.PushService
import no.prinelor.bella.service.firebase.Firebase
import no.prinelor.bella.service.firebase.FirebaseAnalyticsService

class LogoutUseCase(
    private val context: Context,
    private val pushService: PushService,
    private val firebase: Firebase,
    private val clearCacheUseCase: ClearCacheUseCase
) {
    private val mutex = Mutex()

    suspend operator fun invoke() {
        // The mutex makes overlapping calls run one after another instead of interleaving steps;
        // if any step throws, the later steps are skipped and the exception reaches the caller.
        mutex.withLock {
            withContext(Dispatchers.IO) {
                clearCacheUseCase()
                pushService.unsubscribeFromPush()
                firebase.auth.signOut()
                BarcodeAppWidget.update(context)
                FirebaseAnalyticsService.logFirebaseEvent("logout_from_profile", null)
            }
        }
    }
}
