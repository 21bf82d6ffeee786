package no.prinelor.bella.feature.payment.method.card.add.credit

import android.content.Context
import android.net.Uri
import no.rema.bella.R
import no.prinelor.bella.service.UserService
import no.prinelor.bella.service.firebase.FirebaseConfigService

/**
 * Builds the address of the card-registration page for the signed-in member. The page sends the
 * browser on to the accepted or the declined address from remote config when it is done, and to the
 * callback address when the member leaves it.
 */
class CreateStoreboxUrlUseCase(
    private val context: Context,
    val remoteConfig: FirebaseConfigService,
    private val userService: UserService,
) {
    suspend fun getStoreboxUrl(): String {
        val user = userService.getUser()
        return Uri.parse(context.getString(R.string.storebox_register_card_url)).buildUpon()
            .appendQueryParameter("member", user?.storeboxId ?: user?.userId.orEmpty())
            .appendQueryParameter(
                "acceptUrl",
                remoteConfig.getString(R.string.storebox_firebase_config_key_accepted_url)
            )
            .appendQueryParameter(
                "declineUrl",
                remoteConfig.getString(R.string.storebox_firebase_config_key_declined_url)
            )
            .appendQueryParameter("callbackUrl", context.getString(R.string.storebox_callback_url))
            .build()
            .toString()
    }
}
