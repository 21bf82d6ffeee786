package no.prinelor.bella.feature.payment.method.card.add.debit

import android.app.Activity
import android.content.pm.PackageManager

import androidx.compose.runtime.Composable

import no.rema.bella.R
import no.prinelor.bella.service.firebase.FirebaseAnalyticsService
import no.prinelor.bella.tools.extensions.replace
import no.prinelor.bella.tools.extensions.setFragmentResultCode
import no.prinelor.bella.ui.compose.bridging.ComposeBottomSheetDialogFragment
import no.prinelor.bella.ui.compose.bridging.modal.MsgBottomSheet

import org.koin.android.ext.android.inject

class EnsureBankAxeptBottomSheet : ComposeBottomSheetDialogFragment() {

    @Composable
    override fun setContent() {
        EnsureBankAxeptBottomSheetContent(
            openVippsApp = { isVippsEnabled ->
                // Vipps counts as available only if its package is installed
                val context = vippsCommunicationUseCase.context
                val isVippsInstalled = runCatching {
                    // getPackageInfo throws when the package is missing, so runCatching turns that
                    // into false instead of a crash.
                    context.packageManager.getPackageInfo(
                        context.getString(R.string.vipps_package_name),
                        PackageManager.GET_ACTIVITIES
                    )
                }.isSuccess
                if (isVippsEnabled && isVippsInstalled) {
                    FirebaseAnalyticsService.logFirebaseEvent("add_debit_go_to_vipps", null)
                    // The OK result is set only when Vipps is both enabled and installed; every
                    // other case shows the info sheet instead.
                    setFragmentResultCode(Activity.RESULT_OK)
                } else {
                    FirebaseAnalyticsService.logFirebaseEvent("add_debit_no_vipps", null)
                    // This uses parentFragmentManager because this sheet is dismissed right after
                    // this branch.
                    MsgBottomSheet.newInstance(
                        getString(R.string.no_vipps_bottomsheet_title),
                        getString(R.string.no_vipps_bottomsheet_text),
                        MsgBottomSheet.Button(getString(R.string.no_vipps_bottomsheet_positive_button))
                    ).replace(parentFragmentManager)
                }
                dismiss()
            },
            onClick = {
                FirebaseAnalyticsService.logFirebaseEvent("add_debit_closed", null)
                dismiss()
            }

        )
    }

    /**
     * Resolved lazily by Koin on first access, which happens inside the click callback.
     */
    private val vippsCommunicationUseCase: VippsCommunicationUseCase by inject()

    companion object {
        const val TAG = "EnsureBankAxeptBottomSheet"
    }
}
