/*
 * Hosts the scan-and-pay shopping screen: it draws the Compose screen, opens dialogs and bottom
 * sheets when the user acts, and turns their results back into view events for the view model.
 * Dialog results arrive through listeners keyed by a tag or key string; each listener maps a
 * result to one `SPShoppingViewEvent`. The view model answers with one-shot view effects, which
 * the activity turns into new sheets or dialogs, or uses to finish the activity. All listeners and
 * observers are set up in `onCreate` before the first trip-step check is sent. Each resume asks
 * the view model to confirm the trip is still active.
 */
package no.prinelor.bella.feature.scanandpay.shopping

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import no.prinelor.bella.feature.scanandpay.bottomSheets.SPControlInfoBottomSheet
import no.prinelor.bella.feature.scanandpay.bottomSheets.SPFinishTripBottomSheet
import no.prinelor.bella.feature.scanandpay.bottomSheets.SPFreeProductUpsellBottomSheet
import no.prinelor.bella.feature.scanandpay.bottomSheets.SPShoppingBagsPickerBottomSheet
import no.prinelor.bella.feature.scanandpay.bottomSheets.SPTripInactiveBottomSheet
import no.prinelor.bella.feature.scanandpay.bottomSheets.plu.PluPiecesPickerBottomSheet
import no.prinelor.bella.feature.scanandpay.bottomSheets.redalert.SPAddProductRedAlertBottomSheet
import no.prinelor.bella.feature.scanandpay.bottomSheets.redalert.SPEndShoppingTripRejectedBottomSheet
import no.prinelor.bella.feature.scanandpay.data.Cart
import no.prinelor.bella.feature.scanandpay.dialogs.SPPantErrorDialog
import no.prinelor.bella.feature.scanandpay.dialogs.SPPluWeightInfoDialog
import no.prinelor.bella.feature.scanandpay.dialogs.SPShoppingAgeRequirementDialog
import no.prinelor.bella.feature.scanandpay.dialogs.SPShoppingEnsureCancelTripDialog
import no.prinelor.bella.feature.scanandpay.dialogs.SPShoppingEnsureRemoveCartItemDialog
import no.prinelor.bella.feature.scanandpay.shopping.compose.SPShoppingScreen
import no.prinelor.bella.service.firebase.FirebaseConfigService
import no.prinelor.bella.tools.Event
import no.prinelor.bella.tools.extensions.observe
import no.prinelor.bella.tools.extensions.observeEvent
import no.prinelor.bella.tools.extensions.observeForFragmentResult
import no.prinelor.bella.tools.extensions.observeForFragmentResultCode
import no.prinelor.bella.tools.extensions.replace
import no.prinelor.bella.tools.extensions.show
import no.prinelor.bella.tools.extensions.stateInHere
import no.prinelor.bella.ui.compose.bridging.modal.MsgDialog
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import no.prinelor.bella.ui.compose.tools.DisposableKeepScreenOnEffect
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SPShoppingActivity : AppCompatActivity() {

    /**
     * Provided by Koin; the Compose screen reads its state from this same instance.
     */
    val viewModel: SPShoppingViewModel by viewModel()
    /**
     * Read only when the bags button is clicked, to find which cart item counts as a shopping bag.
     */
    private val remoteConfig: FirebaseConfigService by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setThemedContent {
            // Keeps the display awake while the shopping screen is in composition.
            DisposableKeepScreenOnEffect()
            SPShoppingScreen(
                viewModel = viewModel,
                onCancelClick = {
                    SPShoppingEnsureCancelTripDialog().show(supportFragmentManager)
                },
                onBagsButtonClick = {
                    val cart = viewModel.cart.value
                    val currentShoppingBags = cart
                        ?.items
                        ?.firstOrNull { it.product.barcode.data == remoteConfig.getString("shopping_bag_gtin") }
                        ?.quantity
                        ?.toInt() ?: -1

                    SPShoppingBagsPickerBottomSheet().apply {
                        // The sheet starts from the quantity of the cart item whose barcode equals
                        // the remote-config value for "shopping_bag_gtin". It falls back to -1
                        // when there is no cart or no such item, so with no bags in the cart the
                        // sheet receives -1, not 0.
                        initialBags = currentShoppingBags
                    }.show(supportFragmentManager)
                }
            )
        }

        // The flow becomes observable state seeded with an empty event, so the first value seen
        // carries no store and opens no sheet.
        val storeEvent = with(viewModel) {
            isTripInactive().stateInHere(initialValue = Event(null))
        }
        storeEvent.observeEvent { store ->
            // Only show the inactive-trip sheet when no other dialog is on screen
            val hasDialogFragment = supportFragmentManager.fragments.any { it is DialogFragment }
            // A non-null store means the trip went inactive. The sheet is skipped when any
            // DialogFragment is already shown, so it never stacks on another dialog; that event is
            // then not shown again here.
            if (store != null && !hasDialogFragment) {
                SPTripInactiveBottomSheet().apply {
                    this.store = store
                }.show(supportFragmentManager)
            }
        }

        // Only RESULT_OK counts; any other result code from the GTIN input sheet is ignored.
        observeForFragmentResultCode(
            key = "SPGtinInputBottomSheet"
        ) { resultCode ->
            if (resultCode == RESULT_OK) {
                viewModel.onViewEvent(SPShoppingViewEvent.InvalidateAgeControl)
            }
        }

        // Confirming the inactive-trip sheet cancels the trip, the same event the
        // cancel-confirmation dialog below sends.
        observeForFragmentResultCode(
            key = "SPTripInactiveBottomSheet"
        ) { resultCode ->
            if (resultCode == RESULT_OK) {
                viewModel.onViewEvent(SPShoppingViewEvent.CancelShoppingTrip)
            }
        }

        // Confirming the cancel dialog that `onCancelClick` opens leads to `CancelShoppingTrip`.
        // The `TripCancelled` effect then finishes the activity.
        observeForFragmentResultCode(
            key = SPShoppingEnsureCancelTripDialog.TAG
        ) { resultCode ->
            if (resultCode == RESULT_OK) {
                viewModel.onViewEvent(SPShoppingViewEvent.CancelShoppingTrip)
            }
        }
        // The finish-trip sheet opened for the `EnsureEndTrip` effect reports back here; only a
        // confirmation ends the trip.
        observeForFragmentResultCode(
            key = SPFinishTripBottomSheet.TAG
        ) { resultCode ->
            if (resultCode == RESULT_OK) {
                viewModel.onViewEvent(SPShoppingViewEvent.EndShoppingTrip)
            }
        }
        observeForFragmentResult(SPShoppingBagsPickerBottomSheet.TAG) { resultBundle ->
            val bagsPicked = resultBundle.getInt("BAGS_PICKED_KEY", -1)
            if (bagsPicked != -1) {
                viewModel.onViewEvent(SPShoppingViewEvent.BagsPicked(bagsPicked))
            }
        }
        observeForFragmentResult(SPShoppingEnsureRemoveCartItemDialog.TAG) { resultBundle ->
            val cartItem = if (Build.VERSION.SDK_INT >= 33) {
                resultBundle.getSerializable("CART_ITEM_KEY", Cart.Item::class.java)
            } else {
                @Suppress("DEPRECATION")
                resultBundle.getSerializable("CART_ITEM_KEY") as? Cart.Item
            }
            // A missing confirmation flag reads as false, so the view model gets an unconfirmed
            // removal.
            val removalConfirmation = resultBundle.getBoolean("REMOVAL_CONFIRMATION_KEY")
            // The dialog was opened with `item` set from the `EnsureRemove` effect, and its result
            // must carry that item back or this line throws.
            viewModel.onViewEvent(SPShoppingViewEvent.Remove(item = cartItem!!, ensureRemoveResult = removalConfirmation))
        }

        // Effects come wrapped in events. Checking `isHandled` and calling `consume` in a branch
        // keeps that effect from being acted on again when the same event is delivered a second
        // time.
        viewModel.viewEffect.observe { event ->
            if (!event.isHandled) {
                when (val viewEffect = event.content) {
                    is SPShoppingViewEffect.EnsureRemove -> {
                        event.consume()
                        val cartItem = viewEffect.item
                        SPShoppingEnsureRemoveCartItemDialog().apply {
                            item = cartItem
                        }.show(supportFragmentManager)
                    }

                    is SPShoppingViewEffect.TripCancelled -> {
                        event.consume()
                        // Finishes without setting a result.
                        finish()
                    }

                    is SPShoppingViewEffect.EnsureEndTrip -> {
                        event.consume()
                        SPFinishTripBottomSheet().show(supportFragmentManager)
                    }

                    SPShoppingViewEffect.AgeRequirement -> {
                        event.consume()
                        SPShoppingAgeRequirementDialog().show(supportFragmentManager)
                    }

                    is SPShoppingViewEffect.PossibleControlInfo -> {
                        event.consume()
                        SPControlInfoBottomSheet().show(supportFragmentManager)
                    }

                    SPShoppingViewEffect.ProceedToPayment -> {
                        val result = Intent().apply {
                            putExtra("REQUEST_PAYMENT", true)
                        }
                        // Tells the caller, through RESULT_OK plus the REQUEST_PAYMENT extra, that
                        // payment should start next.
                        setResult(RESULT_OK, result)
                        finish()
                    }

                    is SPShoppingViewEffect.Error -> {
                        event.consume()
                        // Shows an error dialog with the effect's message and title.
                        MsgDialog.newErrorInstance(viewEffect.msg, viewEffect.title).replace(supportFragmentManager)
                    }

                    is SPShoppingViewEffect.ShowFreeItemUpsell -> {
                        event.consume()
                        SPFreeProductUpsellBottomSheet().apply {
                            // The upsell sheet gets the cart item the effect names.
                            cartItem = viewEffect.item
                        }.show(supportFragmentManager)
                    }

                    is SPShoppingViewEffect.ItemNotRemoved -> {
                        // do nothing
                    }

                    SPShoppingViewEffect.PantError -> {
                        event.consume()
                        SPPantErrorDialog().show(supportFragmentManager)
                    }

                    is SPShoppingViewEffect.AddProductRedAlert -> {
                        event.consume()
                        // The red-alert sheet is built from the article that triggered the alert.
                        SPAddProductRedAlertBottomSheet.newInstance(viewEffect.article).show(supportFragmentManager)
                    }

                    is SPShoppingViewEffect.EndTripRedAlert -> {
                        event.consume()
                        SPEndShoppingTripRejectedBottomSheet().apply {
                            // The rejection sheet shows the item that blocked ending the trip.
                            item = viewEffect.item
                        }.show(supportFragmentManager)
                    }

                    is SPShoppingViewEffect.PluChangeProductPieces -> {
                        event.consume()
                        // The pieces picker gets both the article and its cart item, so it can
                        // change that line's piece count.
                        PluPiecesPickerBottomSheet
                            .newInstance(viewEffect.article, viewEffect.item)
                            .show(supportFragmentManager)
                    }

                    is SPShoppingViewEffect.PluShowWeightInfo -> {
                        event.consume()
                        // The weight info dialog gets the article and its PLU value.
                        SPPluWeightInfoDialog
                            .newInstance(viewEffect.article, viewEffect.plu)
                            .show(supportFragmentManager)
                    }

                    // Event content is nullable; an empty event opens nothing.
                    null -> {
                        // do nothing if null
                    }
                }
            }
        }

        // Sent once per `onCreate`, after every observer and result listener is registered.
        viewModel.onViewEvent(SPShoppingViewEvent.EnsureCorrectTripStep)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the background. It runs in
        // `lifecycleScope`, so it is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            viewModel.onViewEvent(SPShoppingViewEvent.EnsureTripActive)
        }
    }

    companion object
}
