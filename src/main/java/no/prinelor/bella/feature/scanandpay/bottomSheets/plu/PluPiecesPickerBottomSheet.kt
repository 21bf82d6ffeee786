/*
 * Hosts a Compose bottom sheet for a cart item and its article, backed by a view model that Koin
 * builds from the item. The view model steers the sheet through view effects. A removal request
 * opens a confirm dialog, and a confirm answer goes back to remove(true). A finish effect closes
 * the sheet, showing an error first when one is given.
 */
package no.prinelor.bella.feature.scanandpay.bottomSheets.plu

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.lifecycle.lifecycleScope
import no.prinelor.bella.tools.extensions.observeForMsgResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import no.rema.bella.R
import no.prinelor.bella.data.model.Article
import no.prinelor.bella.feature.scanandpay.data.Cart
import no.prinelor.bella.tools.delegates.fragmentArgs
import no.prinelor.bella.tools.extensions.hideKeyboard
import no.prinelor.bella.tools.extensions.observeEvent
import no.prinelor.bella.tools.extensions.show
import no.prinelor.bella.ui.compose.bridging.ComposeBottomSheetDialogFragment
import no.prinelor.bella.ui.compose.bridging.modal.MsgDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class PluPiecesPickerBottomSheet : ComposeBottomSheetDialogFragment() {

    companion object {
        /**
         * Both values are stored through fragmentArgs delegates, so they have to be set here
         * before the view model or content reads them.
         */
        fun newInstance(article: Article, item: Cart.Item) =
            PluPiecesPickerBottomSheet()
                .apply {
                    this.item = item
                    this.article = article
                }
    }

    private var item by fragmentArgs<Cart.Item>()
    private var article by fragmentArgs<Article>()

    /**
     * Created lazily with the cart item as its Koin parameter, so item must be set before
     * viewModel is first used.
     */
    private val viewModel: SPPluPiecesPickerViewModel by viewModel {
        parametersOf(
            item
        )
    }

    override fun getTheme() = R.style.CustomResizableBottomSheetDialogTheme

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back presses and outside taps do not close the sheet; it closes only through dismiss()
        // on a Finish effect.
        isCancelable = false
        // The confirm dialog is recognised only by its title text, so this header string must
        // match the one passed to MsgDialog below.
        observeForMsgResult { title, button ->
            if (title == getString(R.string.sp_plu_ensure_remove_header) &&
                button == getString(R.string.confirm)
            ) {
                viewModel.remove(true)
            }
        }
        observeEvent(viewModel.viewEffect) { effect ->
            when (effect) {
                is SPPluPiecesPickerViewEffect.ConfirmRemoval -> {
                    lifecycleScope.launch {
                        requireView().hideKeyboard()
                        delay(100)
                        MsgDialog.newInstance(
                            title = getString(R.string.sp_plu_ensure_remove_header),
                            msg = getString(R.string.sp_plu_ensure_remove_subheader),
                            secondaryButton = MsgDialog.Button(
                                text = getString(R.string.content_description_navigate_back)
                            ),
                            primaryButton = MsgDialog.Button(
                                text = getString(R.string.confirm),
                            )
                        ).show(childFragmentManager)
                    }
                }

                is SPPluPiecesPickerViewEffect.Finish -> effect.error?.let {
                    // The error dialog goes on the parent manager so it outlives this sheet, and
                    // dismiss() runs whether or not there is an error.
                    MsgDialog.newErrorInstance(msg = it)
                        .show(parentFragmentManager)
                }.also { dismiss() }
            }
        }
    }

    @Composable
    override fun setContent() {
        PluPiecesPickerBottomSheetContent(
            item = item,
            article = article,
            model = viewModel
        )
    }
}
