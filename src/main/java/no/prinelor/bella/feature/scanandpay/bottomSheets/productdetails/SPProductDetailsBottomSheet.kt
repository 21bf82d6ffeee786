package no.prinelor.bella.feature.scanandpay.bottomSheets.productdetails

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import no.prinelor.bella.feature.scanandpay.bottomSheets.redalert.SPAddProductRedAlertBottomSheet
import no.prinelor.bella.feature.scanandpay.data.Cart
import no.prinelor.bella.feature.scanandpay.dialogs.SPShoppingEnsureRemoveCartItemDialog
import no.prinelor.bella.tools.delegates.fragmentArgs
import no.prinelor.bella.tools.extensions.observeEvent
import no.prinelor.bella.tools.extensions.replace
import no.prinelor.bella.tools.extensions.show
import no.prinelor.bella.ui.compose.bridging.ComposeBottomSheetDialogFragment
import no.prinelor.bella.ui.compose.bridging.modal.MsgDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SPProductDetailsBottomSheet : ComposeBottomSheetDialogFragment() {

    var initialCartItem by fragmentArgs<Cart.Item>()
    /**
     * The view model is created with initialCartItem on first access, so the argument must be set
     * before the sheet is shown.
     */
    private val viewModel: SPProductDetailsViewModel by viewModel { parametersOf(initialCartItem) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        observeEvent(viewModel.viewEffect) { viewEffect ->
            when (viewEffect) {
                is SPProductViewEffect.Error ->
                    MsgDialog.newErrorInstance(viewEffect.msg, viewEffect.title).replace(childFragmentManager)
                is SPProductViewEffect.Finish ->
                    dismiss()
                is SPProductViewEffect.EnsureRemove ->
                    SPShoppingEnsureRemoveCartItemDialog().apply {
                        item = viewEffect.item
                    }.show(childFragmentManager)
                is SPProductViewEffect.AddProductRedAlert ->
                    SPAddProductRedAlertBottomSheet.newInstance(viewEffect.article).show(childFragmentManager)
            }
        }
        // Only a true confirmation removes the item; closing the dialog any other way leaves the
        // cart unchanged. The dialog is shown on childFragmentManager, so its result arrives on
        // this manager and not the parent's.
        childFragmentManager.setFragmentResultListener(
            "SPShoppingEnsureRemoveCartItemDialog",
            this,
        ) { _, bundle ->
            if (bundle.getBoolean("REMOVAL_CONFIRMATION_KEY")) {
                viewModel.onViewEvent(SPProductViewEvent.Remove(true))
            }
        }
    }

    @Composable
    override fun setContent() {
        // Closing from the content dismisses the sheet directly.
        SPProductDetailsContent(::dismiss, viewModel)
    }

    companion object
}
