package no.prinelor.bella.feature.profile

import java.util.concurrent.atomic.AtomicInteger

/**
 * The Google Wallet pass (a JWT) for the member's loyalty card, as the server hands it out.
 */
typealias LoyaltyCardPayload = String

/**
 * One row of the profile list. The id is the row's key in the list, so it is unique within it.
 */
sealed class ProfileItem {
    abstract val id: Any

    data class Barcode(val barcode: no.prinelor.bella.feature.barcode.Barcode?) : ProfileItem() {
        override val id: Any get() = "Barcode"
    }

    data class AddBarcodeToWallet(val loyaltyCardPayload: LoyaltyCardPayload) : ProfileItem() {
        override val id: Any get() = "AddBarcodeToWallet"
    }

    /**
     * The enum order is the order of the rows.
     */
    data class LargeAction(val type: Type, val payload: Any? = null) : ProfileItem() {
        override val id: Any get() = type

        enum class Type { SP_PAYMENT_METHOD, CASH_REGISTER_PAYMENT_METHOD, ADD_COUPON, FAV_STORE, HOLIDAY_SETTINGS }
    }

    /**
     * The enum order is the order of the rows (see combineSmallActions).
     */
    data class SmallAction(
        val type: Type,
        val payload: Any? = null,
        val isBusy: Boolean = false,
        val showDivider: Boolean = true,
    ) : ProfileItem() {
        override val id: Any get() = type

        enum class Type { TERMS, SUPPORT, SURVEY, SHOPPING_FEEDBACK, LAB, LOG_OUT, DELETE_USER }
    }

    data class SwitchAction(val type: Type, val isEnabled: Boolean) : ProfileItem() {
        override val id: Any get() = type

        enum class Type { PUSH, BARCODE }
    }

    data class Divider(val text: String? = null) : ProfileItem() {
        override val id: Any = "Divider${counter.incrementAndGet()}"

        private companion object {
            val counter = AtomicInteger()
        }
    }

    data object AppVersion : ProfileItem() {
        override val id: Any get() = "AppVersion"
    }
}
