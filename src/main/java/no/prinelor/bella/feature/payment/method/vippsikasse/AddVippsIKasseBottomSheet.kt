package no.prinelor.bella.feature.payment.method.vippsikasse

import android.app.Activity
import androidx.compose.runtime.Composable
import no.prinelor.bella.tools.extensions.setFragmentResultCode
import no.prinelor.bella.ui.compose.bridging.ComposeBottomSheetDialogFragment

class AddVippsIKasseBottomSheet : ComposeBottomSheetDialogFragment() {

    @Composable
    override fun setContent() {
        AddVippsIKasseContent(
            onStartVippsClick = {
                setFragmentResultCode(Activity.RESULT_OK, this)
                dismiss()
            },
            onCancel = { dismiss() },
        )
    }

    companion object {}
}
