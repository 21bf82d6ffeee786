/*
 * Dispatches profile screen events on the ProfileViewModel: updates, item clicks, logout and user
 * deletion. Item clicks log analytics events, start last-shopping feedback, toggle the push
 * subscription or store the barcode preference, and the other item kinds do nothing. Results that
 * the screen must act on, such as showing login, push settings or a deletion error, go out through
 * _viewEffect.
 */
package no.prinelor.bella.feature.profile

import androidx.core.content.edit
import no.prinelor.bella.service.firebase.FirebaseAnalyticsService
import no.prinelor.bella.tools.extensions.setEvent

suspend fun ProfileViewModel.handleViewEvent(event: ProfileViewEvent) = when (event) {
    is ProfileViewEvent.Update -> onUpdate()
    is ProfileViewEvent.OnItemClick -> when (val item = event.item) {
        is ProfileItem.LargeAction -> when (item.type) {
            ProfileItem.LargeAction.Type.ADD_COUPON -> FirebaseAnalyticsService.logFirebaseEvent("didOpenCouponSettings", null)
            else -> Unit
        }
        is ProfileItem.SmallAction -> when (item.type) {
            ProfileItem.SmallAction.Type.SHOPPING_FEEDBACK -> onGiveLastShoppingFeedback()
            else -> Unit
        }
        is ProfileItem.SwitchAction -> when (item.type) {
            ProfileItem.SwitchAction.Type.PUSH -> {
                if (item.isEnabled) {
                    // When the user turns push on but the OS blocks notifications, the screen is
                    // asked to open push settings instead of subscribing.
                    if (pushService.isOsBlockingPush()) {
                        _viewEffect.setEvent(ProfileViewEffect.ShowPushSetting)
                    } else {
                        pushService.subscribeToPushAsync()
                    }
                } else {
                    pushService.unsubscribeFromPushAsync()
                }
            }
            ProfileItem.SwitchAction.Type.BARCODE -> commonPreference.setPreference(
                "prefs_key_barcode_enabled",
                item.isEnabled
            )
        }
        is ProfileItem.Barcode -> FirebaseAnalyticsService.logFirebaseEvent("payment_barcode", null)
        is ProfileItem.Divider -> Unit
        ProfileItem.AppVersion -> Unit
        is ProfileItem.AddBarcodeToWallet -> Unit
    }
    is ProfileViewEvent.Logout -> {
        logoutUseCase()
        _viewEffect.setEvent(ProfileViewEffect.ShowLogin)
    }
    is ProfileViewEvent.DeleteUser -> {
        // The chat flag is written before deletion is attempted, so it is set whether or not
        // deletion succeeds.
        persistentCommonPreference.sp.edit { putBoolean("prefs_key_should_show_10_pc_chat", true) }
        val isDeleteSuccessful = deleteUserUseCase()
        _viewEffect.setEvent(if (isDeleteSuccessful) ProfileViewEffect.ShowLogin else ProfileViewEffect.ShowUserDeletionError)
    }
}
