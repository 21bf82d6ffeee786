package no.prinelor.bella.feature.scanandpay.bottomSheets.gtininput

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import no.rema.bella.R as RBella
import no.prinelor.bella.feature.scanandpay.bottomSheets.plu.PluPiecesPickerBottomSheet
import no.prinelor.bella.feature.scanandpay.dialogs.SPPluWeightInfoDialog
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingTripUseCase
import no.prinelor.bella.feature.scanandpay.usecase.SPGtin
import no.prinelor.bella.tools.extensions.disableScroll
import no.prinelor.bella.tools.extensions.observeEvent
import no.prinelor.bella.tools.extensions.setFragmentResultCode
import no.prinelor.bella.tools.extensions.show
import no.prinelor.bella.ui.compose.bridging.ComposeBottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SPGtinInputBottomSheet : ComposeBottomSheetDialogFragment() {

    override fun getTheme(): Int = RBella.style.CustomResizableBottomSheetDialogTheme

    private val viewModel by viewModel<SPGtinInputViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        disableScroll()
        observeEvent(viewModel.successfullyAddedGtinViewEffect) {
            // Set before branching, so the caller gets RESULT_OK for every added GTIN, even those
            // with no follow-up sheet.
            setFragmentResultCode(Activity.RESULT_OK)
            when (it) {
                is SPGtin.PluPiece -> {
                    val article = it.article
                    val item = object : KoinComponent {
                        val shoppingListUseCase: SPShoppingTripUseCase by inject()
                    }.shoppingListUseCase.getItem(it.value) ?: return@observeEvent
                    // Shown via the activity's fragment manager so it outlives this sheet, which
                    // dismisses right after.
                    PluPiecesPickerBottomSheet.newInstance(
                        article = article,
                        item = item
                    ).show(requireActivity().supportFragmentManager)
                }

                is SPGtin.PluWeight -> {
                    val article = it.article
                    SPPluWeightInfoDialog.newInstance(
                        article = article,
                        plu = it.plu
                    ).show(requireActivity().supportFragmentManager)
                }

                else -> Unit
            }
            // Runs after any follow-up sheet or dialog has been shown.
            dismiss()
        }
    }

    @Composable
    override fun setContent() {
        SPGtinInputContent(
            viewModel = viewModel,
            close = ::dismiss
        )
    }


    companion object {}
}
