package no.prinelor.bella.feature.payment.method

import androidx.compose.runtime.Composable
import no.prinelor.bella.service.firebase.FirebaseAnalyticsService
import no.prinelor.bella.tools.delegates.fragmentArgs
import no.prinelor.bella.tools.extensions.setFragmentResultCode
import no.prinelor.bella.ui.compose.bridging.ComposeBottomSheetDialogFragment

class AddPaymentMethodBottomSheet : ComposeBottomSheetDialogFragment() {
    private var vippsIKasseActivated: Boolean by fragmentArgs()

    @Composable
    override fun setContent() =
        AddPaymentMethodContent(vippsIKasseActivated, ::addPaymentMethod)

    // The choice is reported both as the fragment result code and to the parent fragment's onActivityResult.
    private fun addPaymentMethod(selection: AddPaymentMethod) {
        // The result code is the enum ordinal, so reordering AddPaymentMethod entries changes the
        // code listeners receive.
        setFragmentResultCode(selection.ordinal, this)
        when (selection) {
            AddPaymentMethod.AddCredit -> {
                FirebaseAnalyticsService.logFirebaseEvent("add_credit_tapped", null)
                // With no parent fragment this callback is skipped, and only the fragment result
                // code reports the choice.
                parentFragment?.onActivityResult(600, 2, null)
            }
            AddPaymentMethod.AddDebit -> {
                FirebaseAnalyticsService.logFirebaseEvent("add_debit_tapped", null)
                FirebaseAnalyticsService.logFirebaseEvent(
                    "vipps_verify_through_connect_payment_methods",
                    null
                )
                // Debit and credit share request code 600 and differ only by result code, 1 versus
                // 2.
                parentFragment?.onActivityResult(600, 1, null)
            }
            AddPaymentMethod.WhyUseVipps -> {
                FirebaseAnalyticsService.logFirebaseEvent("why_use_vipps_clicked", null)
                // WhyUseVipps alone uses request code 711 rather than 600.
                parentFragment?.onActivityResult(711, 0, null)
            }
            AddPaymentMethod.BxDirekte -> {
                parentFragment?.onActivityResult(600, 4, null)
            }
        }
        // Dismissal comes after the result and the parent callback, for every selection.
        dismiss()
    }

    companion object {
        const val TAG = "AddPaymentMethodBottomSheet"
    }
}
