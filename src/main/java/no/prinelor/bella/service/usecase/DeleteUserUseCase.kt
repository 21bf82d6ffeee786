/*
 * Deletes the current user, but only if userService.deleteUser() returns true; then local data is
 * cleared, the Firebase user is deleted and signed out, and the barcode widget is refreshed. The
 * Mutex makes concurrent calls run one at a time. The result is false when deleteUser fails, with
 * nothing else done, and true otherwise.
 */
package no.prinelor.bella.service.usecase

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import no.prinelor.bella.feature.widget.BarcodeAppWidget
import no.prinelor.bella.service.UserService
import no.prinelor.bella.service.firebase.Firebase
import no.prinelor.bella.tools.extensions.await
import timber.log.Timber

class DeleteUserUseCase(
    private val context: Context,
    private val userService: UserService,
    private val firebase: Firebase,
    private val clearCacheUseCase: ClearCacheUseCase,
) {
    private val mutex = Mutex()
    suspend operator fun invoke() =
        mutex.withLock {
            withContext(Dispatchers.IO) {
                if (!userService.deleteUser()) return@withContext false

                clearCacheUseCase()

                // A failed Firebase delete is only logged, so sign-out and the widget update still
                // happen and the result stays true.
                runCatching {
                    firebase.auth.currentUser?.delete()?.await()
                }.onFailure {
                    Timber.w("Couldn't delete the firebase user")
                }.onSuccess {
                    Timber.d("Deleted the user")
                }

                firebase.auth.signOut()

                BarcodeAppWidget.update(context)
                true
            }
        }
}
